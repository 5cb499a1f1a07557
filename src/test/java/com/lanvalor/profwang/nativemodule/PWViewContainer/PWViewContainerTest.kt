/*
 * Checks PWViewContainer. config has to insert the container at its rect, scale module positions
 * from dp, put overlay items in the overlay frame and skip unknown module names. Scrolling must
 * pass offsets up to 255 to the modules and allow header refresh only at the top. openModule has
 * to reach only the named module. invokeMethod has to run a module's own method. ScrollProbe is a
 * module that keeps the offsets it was given in ScrollProbe.last.offsets.
 */
package com.lanvalor.profwang.nativemodule.PWViewContainer

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.RelativeLayout
import com.lanvalor.EngineHost
import com.lanvalor.profwang.nativemodule.ScrollProbe.ScrollProbe
import com.lanvalor.profwang.nativemodule.PWNoticeView.R as NoticeR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PWViewContainerTest {
    private val host = EngineHost()

    /**
     * isOverLay puts the notice in the overlay frame, and the empty image paths load nothing.
     */
    private val noticeItem = """{"moduleName":"PWNoticeView","style":{"x":5,"y":30,"height":40,"isOverLay":true},
        "moduleStyle":{"duration":100,"leftImage":"","rightBtn":{"image":""}}}"""

    @Test
    fun configPlacesModulesAndInsertsContainerAtRect() {
        val container = PWViewContainer(host.window)
        // The unknown module name "Missing" is skipped, so the overlay holds only the notice and
        // the scrollable frame stays empty.
        container.jsmethod_config(host.call("""{"rect":{"x":10,"y":20,"w":300,"h":400},"fixedOn":"main",
            "moduleItems":[{"moduleName":"Missing","style":{}},$noticeItem]}"""))

        val root = host.window.getChildAt(0)
        val params = root.layoutParams as RelativeLayout.LayoutParams
        assertEquals(listOf(10, 20, 300, 400), listOf(params.leftMargin, params.topMargin, params.width, params.height))
        val overlay = root.findViewById<FrameLayout>(R.id.pw_container_overlay_fl)
        val notice = overlay.getChildAt(0)
        assertNotNull(notice.findViewById(NoticeR.id.pw_notice_view_content_tv))
        val noticeParams = notice.layoutParams as FrameLayout.LayoutParams
        val density = host.activity.resources.displayMetrics.density
        // Module positions and heights are dp: 5, 30 and 40 are each multiplied by the density and
        // rounded.
        assertEquals(listOf(5, 30, 40).map { Math.round(it * density) },
            listOf(noticeParams.leftMargin, noticeParams.topMargin, noticeParams.height))
        assertEquals(0, root.findViewById<FrameLayout>(R.id.pw_container_scrollable_fl).childCount)
        // The whole config produces exactly one answer, a show event.
        assertEquals("show", host.answers.single().getString("eventType"))
    }

    @Test
    fun scrollingPostsOffsetsUpTo255AndRefreshOnlyAtTheTop() {
        host.container("""{"moduleName":"ScrollProbe","style":{}}""")
        val scrollView = host.window.findViewById<PWNestedScrollView>(R.id.pw_container_sv)
        // A frame drawn after a scroll tells the tree observer; Robolectric draws none.
        val frame = ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
        // Scrolls to 100, then 0, then 300; header refresh must be possible only at 0.
        for (y in listOf(100, 0, 300)) {
            scrollView.scrollTo(0, y)
            frame.invoke(scrollView.viewTreeObserver)
            host.idle()
            assertEquals(y == 0, scrollView.canHeaderRefresh)
        }
        // 300 is above 255 and is not passed on, so the probe keeps only 100 and 0.
        assertEquals(listOf(100, 0), ScrollProbe.last!!.offsets)
    }

    @Test
    fun openModuleHandsContentToTheNamedModule() {
        val container = host.container(noticeItem)
        val title = host.window.findViewById<TextView>(NoticeR.id.pw_notice_view_content_tv)
        for (name in listOf("", "Unknown")) {
            container.jsmethod_openModule(host.call("""{"moduleName":"$name","moduleContent":{"datas":[{"title":"x"}]}}"""))
        }
        // An empty or unknown module name gets no answer, so only the config answer is there.
        assertEquals(1, host.answers.size)
        container.jsmethod_openModule(host.call("""{"moduleName":"PWNoticeView","moduleContent":{"datas":[{"title":"a"},{"title":"b"}]}}"""))
        assertEquals(true, host.answers.last().getBoolean("status"))
        host.await { title.text == "a" }
        host.await { title.text == "b" }
        // Opening with no datas and letting time pass must not stop later content from showing.
        container.jsmethod_openModule(host.call("""{"moduleName":"PWNoticeView","moduleContent":{}}"""))
        Thread.sleep(250)
        host.idle()
        container.jsmethod_openModule(host.call("""{"moduleName":"PWNoticeView","moduleContent":{"datas":[{"title":"c"}]}}"""))
        host.await { title.text == "c" }
    }

    @Test
    fun invokeMethodRunsTheModulesMethod() {
        val container = host.container(noticeItem)
        // The remaining JSON goes to the notice's own open, which adds a second view to the
        // window, child 1 after the container, at the raw rect.
        container.jsmethod_invokeMethod(host.call("""{"moduleName":"PWNoticeView","method":"open","rect":{"x":1,"y":2,"w":100,"h":40},
            "style":{"duration":100000,"leftImage":"","rightBtn":{}},"datas":[{"title":"hello"}]}"""))
        val notice = host.window.getChildAt(1)
        assertEquals(listOf(1, 2, 100, 40), (notice.layoutParams as RelativeLayout.LayoutParams).let {
            listOf(it.leftMargin, it.topMargin, it.width, it.height) })
        assertEquals("show", host.answers.last().getString("eventType"))
        host.await { notice.findViewById<TextView>(NoticeR.id.pw_notice_view_content_tv).text == "hello" }
    }
}
