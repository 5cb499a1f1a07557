/*
 * Contract for the modules the container hosts: config builds a module's view into a frame, and
 * openModule later hands it content.
 */
package com.lanvalor.shareLib.container

import android.content.Context
import android.widget.FrameLayout
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject

interface IContainerModule {
    fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?)

    fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout)
}
