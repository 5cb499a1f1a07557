/*
 * Checks the pager that the PWViewScroller module builds inside a container: each call to open
 * turns image sizes into a datas list, sends it through jsmethod_openModule and then idles the
 * host. Every image's bitmap width equals its number, so shownSize tells which image a page holds.
 * With more than one image, the pager carries a copy of the last image before the first and a copy
 * of the first after the last. Paging onto a copy comes to rest on the real page that shows the
 * same image.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller

import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewPager
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanvalor.EngineHost
import com.lanvalor.profwang.nativemodule.PWViewContainer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PWViewScrollerTest {
    /**
     * Properties initialise top to bottom, so the container must exist before the pager is looked
     * up in the window.
     */
    private val host = EngineHost()
    private val container = host.container("""{"moduleName":"PWViewScroller","style":{"y":10,"height":150}}""")
    /**
     * The pager is taken as child 0 of the frame with id pw_container_scrollable_fl; any other
     * child order makes this cast fail.
     */
    private val pager = host.window.findViewById<FrameLayout>(R.id.pw_container_scrollable_fl).getChildAt(0) as ViewPager

    private fun open(vararg sizes: Int) {
        val datas = sizes.joinToString(",") { """{"image":"${host.image("$it.png", it)}"}""" }
        container.jsmethod_openModule(host.call("""{"moduleName":"PWViewScroller","moduleContent":{"datas":[$datas]}}"""))
        host.idle()
    }

    /** Pages by position: each lies one pager width further right, the current one in view. */
    private fun page(position: Int) = (0 until pager.childCount).map { pager.getChildAt(it) as ImageView }
        .single { it.left - pager.scrollX == (position - pager.currentItem) * pager.width }

    private fun shownSize(position: Int) = (page(position).drawable as BitmapDrawable).bitmap.width

    /** Scrolls there as a swipe does, a frame each 20 ms, until the pager comes to rest. */
    private fun settleOn(position: Int) {
        // Fifty 20 ms frames give the smooth scroll one second of looper time, and computeScroll
        // moves it on each frame.
        pager.setCurrentItem(position, true)
        repeat(50) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            pager.computeScroll()
        }
    }

    @Test
    fun threeImagesGiveFivePagesStartingOnTheFirst() {
        open(1, 2, 3)
        assertEquals(5, pager.adapter!!.count)
        // Item 0 is the copy of the last image, so the first real image is item 1.
        assertEquals(1, pager.currentItem)
        // Three images: page 0 shows the copy of image 3, then images 1 and 2.
        assertEquals(listOf(3, 1, 2), (0..2).map { shownSize(it) })
        assertEquals(true, host.answers.last().getBoolean("status"))
    }

    @Test
    fun pageClickAnswersTheRealIndex() {
        open(1, 2, 3)
        page(0).performClick()
        page(1).performClick()
        // Page 0 holds the copy of the third image, so it answers index 2; page 1 answers 0.
        assertEquals(listOf(2, 0), host.answers.takeLast(2).map { it.getInt("index") })
        assertEquals("itemClick", host.answers.last().getString("eventType"))
    }

    @Test
    fun pagingPastEitherEndComesToRestOnTheImageItShows() {
        open(1, 2, 3)
        // Item 4 is the copy of the first image, which the pager leaves for item 1.
        settleOn(4)
        assertEquals(1, pager.currentItem)
        settleOn(0)
        assertEquals(3, pager.currentItem)
        assertEquals(3, shownSize(3))
        open(5)
        settleOn(0)
        // A single image gets one page and no copies, so item 0 stays current.
        assertEquals(listOf(1, 0), listOf(pager.adapter!!.count, pager.currentItem))
    }

    @Test
    fun secondOpenModuleReplacesThePages() {
        open(1, 2, 3)
        open(4, 5)
        assertEquals(4, pager.adapter!!.count)
        // Two images give 4 pages: the copy of 5, then 4 and 5.
        assertEquals(listOf(5, 4, 5), (0..2).map { shownSize(it) })
    }
}
