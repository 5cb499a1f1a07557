/*
 * Base class for modules that place a view on screen. It keeps a frame of x, y, w and h, which
 * defaults to the origin and the full screen size in dip, plus a fixedOn value. setBaseConfig
 * fills these from the call arguments, and subclasses read the protected fields after calling it.
 * callback answers a call with a status JSON.
 */
package com.lanvalor.shareLib

import com.lanvalor.shareLib.util.ViewUtil
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONException
import org.json.JSONObject

open class BaseViewUZModule(webView: UZWebView?) : UZModule(webView) {

    protected var x: Int = 0
    protected var y: Int = 0
    /**
     * The screen sizes are converted from pixels to dip, so the defaults use the same units as the
     * rect values.
     */
    private val screenHeight: Int = UZCoreUtil.pixToDip(ViewUtil.getScreenHeight(context))
    private val screenWidth: Int = UZCoreUtil.pixToDip(ViewUtil.getScreenWidth(context))
    protected var w: Int = screenWidth
    protected var h: Int = screenHeight
    protected var fixedOn: String? = ""

    companion object {
        const val EVENT_TYPE_SHOW = "show"
    }

    open fun setBaseConfig(uzModuleContext: UZModuleContext) {
        val rect = uzModuleContext.optJSONObject("rect")
        // Without a rect, the earlier values stay. Keys that are missing inside a rect fall back
        // to 0 or the screen size, not to the previous values.
        if (rect != null) {
            x = rect.optInt("x", 0)
            y = rect.optInt("y", 0)
            w = rect.optInt("w", screenWidth)
            h = rect.optInt("h", screenHeight)
        }
        fixedOn = uzModuleContext.optString("fixedOn", "")
    }

    open fun callback(uzContext: UZModuleContext, status: Boolean) {
        val ret = JSONObject()
        try {
            ret.put("status", status)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        uzContext.success(ret, false)
    }
}
