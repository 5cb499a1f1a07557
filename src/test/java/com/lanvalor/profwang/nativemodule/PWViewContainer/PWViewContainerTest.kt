package com.lanvalor.profwang.nativemodule.PWViewContainer

import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lanvalor.EngineHost
import com.lanvalor.profwang.nativemodule.PWNoticeView.R as NoticeR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PWViewContainerTest {
    private val host = EngineHost()

    private val noticeItem = """{"moduleName":"PWNoticeView","style":{"x":5,"y":30,"height":40,"isOverLay":true},
        "moduleStyle":{"duration":100,"leftImage":"","rightBtn":{"image":""}}}"""

    @Test
    fun configPlacesModulesAndInsertsContainerAtRect() {
        val container = PWViewContainer(host.window)
        container.jsmethod_config(host.call("""{"rect":{"x":10,"y":20,"w":300,"h":400},"fixedOn":"main",
            "moduleItems":[{"moduleName":"Missing","style":{}},$noticeItem]}"""))

        val root = host.window.getChildAt(0)
        val params = root.layoutParams as RelativeLayout.LayoutParams
        val density = host.activity.resources.displayMetrics.density
        assertEquals(listOf(10, 20, 300, 400).map { Math.round(it * density) },
            listOf(params.leftMargin, params.topMargin, params.width, params.height))
        val overlay = root.findViewById<FrameLayout>(R.id.pw_container_overlay_fl)
        val notice = overlay.getChildAt(0)
        assertNotNull(notice.findViewById(NoticeR.id.pw_notice_view_content_tv))
        val noticeParams = notice.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(5, 30, 40).map { Math.round(it * density) },
            listOf(noticeParams.leftMargin, noticeParams.topMargin, noticeParams.height))
        assertEquals(0, root.findViewById<FrameLayout>(R.id.pw_container_scrollable_fl).childCount)
        assertEquals("show", host.answers.single().getString("eventType"))
    }
}
