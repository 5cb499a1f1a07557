/*
 * Checks PWNoticeView used on its own through jsmethod_open. The tests cover its placement at the
 * given rect, the left and right images, the show answer, and titles that rotate on a real-time
 * timer. Content clicks and close clicks answer with the shown index. Rotation also has to stop
 * while the view is out of the window and resume when it is added back. The host's await
 * alternates real sleeps with looper steps, so the timer and the image loading both move on.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvalor.EngineHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PWNoticeViewTest {
    private val host = EngineHost()
    /**
     * One notice per test instance, opened by each test as it needs.
     */
    private val notice = PWNoticeView(host.window)

    /**
     * Opens at x 4, y 8, 200 x 50 with a 2 px icon and a 3 px close image, and with the two titles
     * "a" and "b".
     */
    private fun open(duration: Int): TextView {
        notice.jsmethod_open(host.call("""{"rect":{"x":4,"y":8,"w":200,"h":50},
            "style":{"duration":$duration,"leftImage":"${host.image("icon.png", 2)}","rightBtn":{"image":"${host.image("close.png", 3)}"}},
            "datas":[{"title":"a"},{"title":"b"}]}"""))
        return host.window.findViewById(R.id.pw_notice_view_content_tv)
    }

    @Test
    fun openInsertsAtRectAndRotatesTitles() {
        val title = open(300)
        val view = host.window.getChildAt(0)
        // Unlike module styles inside the container, the rect is applied as given, with no density
        // scaling.
        assertEquals(listOf(4, 8, 200, 50), (view.layoutParams as RelativeLayout.LayoutParams).let {
            listOf(it.leftMargin, it.topMargin, it.width, it.height) })
        assertEquals(listOf(2, 3), listOf(R.id.pw_notice_view_icon_iv, R.id.pw_notice_view_btn_iv).map {
            (view.findViewById<ImageView>(it).drawable as BitmapDrawable).bitmap.width })
        assertEquals("show", host.answers.single().getString("eventType"))
        host.await { title.text == "a" }
        val shown = System.currentTimeMillis()
        host.await { title.text == "b" }
        // With a duration of 300 ms the change from "a" to "b" must take at least 200 ms; the
        // bound is looser because "a" may be noticed late.
        assertTrue(System.currentTimeMillis() - shown >= 200)
        // After "b" the rotation returns to the first title.
        host.await { title.text == "a" }
    }

    @Test
    fun clicksAnswerContentIndexAndClose() {
        // The duration is long enough that the title stays on "a" for the whole test.
        val title = open(100000)
        host.await { title.text == "a" }
        title.performClick()
        host.window.findViewById<android.view.View>(R.id.pw_notice_view_btn_ll).performClick()
        // drop(1) skips the show answer. Both clicks answer index 1 while the first title is
        // shown.
        assertEquals(listOf("""{"eventType":"noticeContentClick","index":1,"btnIndex":-1}""",
            """{"eventType":"noticeClose","index":1,"btnIndex":-1}"""), host.answers.drop(1).map { it.toString() })
    }

    @Test
    fun withoutButtonTheTitleRotatesOnlyWhileInTheWindow() {
        // There is no rightBtn and the left image is empty, so the view has no button.
        notice.jsmethod_open(host.call("""{"rect":{"x":0,"y":0,"w":200,"h":50},
            "style":{"duration":100,"leftImage":""},"datas":[{"title":"a"}]}"""))
        val view = host.window.getChildAt(0)
        val title = view.findViewById<TextView>(R.id.pw_notice_view_content_tv)
        host.await { title.text == "a" }
        host.window.removeView(view)
        // Sleeping and idling first lets any tick already due run before the title is overwritten.
        Thread.sleep(150)
        host.idle()
        title.text = "out"
        Thread.sleep(350)
        host.idle()
        // 350 ms is more than three 100 ms durations, yet the text set after removal stays, so no
        // tick ran while the view was out of the window.
        assertEquals("out", title.text)
        host.window.addView(view)
        host.await { title.text == "a" }
    }
}
