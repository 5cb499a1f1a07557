/*
 * Reads the layout params of the view that PWNoticeView.jsmethod_open inserts, to test how a rect
 * given in the call becomes margins and size. When no rect is given, the expected size is the
 * whole display converted from pixels to dip. Also checks that BaseViewUZModule.callback answers a
 * single JSON object that holds only the status.
 */
package com.lanvalor.shareLib

import android.widget.RelativeLayout
import com.lanvalor.EngineHost
import com.lanvalor.profwang.nativemodule.PWNoticeView.PWNoticeView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseViewUZModuleTest {
    private val host = EngineHost()

    /**
     * The rect text is pasted in front of "style", so it must be empty or end in a comma; the view
     * inserted last is the one that is read.
     */
    private fun openedAt(rect: String): List<Int> {
        PWNoticeView(host.window).jsmethod_open(host.call("""{$rect"style":{"duration":1000,"rightBtn":{}}}"""))
        val params = host.window.getChildAt(host.window.childCount - 1).layoutParams as RelativeLayout.LayoutParams
        return listOf(params.leftMargin, params.topMargin, params.width, params.height)
    }

    @Test
    fun rectDefaultsToFullScreenInDip() {
        val metrics = host.activity.resources.displayMetrics
        // Pixels divided by density and rounded, e.g. 320 pixels at density 2.0 gives 160.
        val width = Math.round(metrics.widthPixels / metrics.density)
        val height = Math.round(metrics.heightPixels / metrics.density)
        assertEquals(listOf(0, 0, width, height), openedAt(""))
        // Only x and w are given, so the top margin stays 0 and the height stays full.
        assertEquals(listOf(3, 0, 50, height), openedAt(""""rect":{"x":3,"w":50},"""))
    }

    @Test
    fun callbackAnswersStatus() {
        BaseViewUZModule(host.window).callback(host.call("{}"), false)
        // single() fails unless exactly one answer arrives, and it must be exactly
        // {"status":false}.
        assertEquals(JSONObject().put("status", false).toString(), host.answers.single().toString())
    }
}
