/*
 * Serves as a container module loaded by name, so tests can see what the container passes to the
 * modules it hosts. config adds a view 3000 pixels tall to the given group. onScrollChanged
 * appends each y it receives to offsets, and the newest instance is published in last so that a
 * test can reach it.
 */
package com.lanvalor.profwang.nativemodule.ScrollProbe

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.IScrollerListener
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject

/** A test module that the container loads by name: a tall view, and the offsets it is told. */
class ScrollProbe(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule, IScrollerListener {
    /**
     * Inside also, this is the probe being built, so each new instance replaces the previous one
     * in last.
     */
    val offsets = mutableListOf<Int>().also { last = this }

    companion object {
        /**
         * Null until a probe is built; later probes overwrite earlier ones.
         */
        var last: ScrollProbe? = null
    }

    override fun onScrollChanged(y: Int) {
        offsets.add(y)
    }

    /**
     * Does nothing, so the probe adds views only through config.
     */
    override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {}

    override fun config(uzModuleContext: UZModuleContext, context: Context, style: ModuleItemStyle?, viewGroup: FrameLayout) {
        // The fixed 3000-pixel height gives the surrounding container content to scroll through.
        viewGroup.addView(View(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 3000))
    }
}
