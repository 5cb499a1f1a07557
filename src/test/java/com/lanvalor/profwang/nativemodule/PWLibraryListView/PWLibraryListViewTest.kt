/*
 * Checks the list module as the container drives it. Each test configures a container with one
 * list item, opens it with content, and reads the rows straight out of the RecyclerView. Every
 * test image is a one-colour square PNG of a distinct size, so a bitmap's width tells which image
 * landed in which view. The tests cover row layouts by image count, per-style colours, the header
 * and footer rows, click answers carrying the data index, and swipe menus with their answers.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvalor.EngineHost
import com.lanvalor.profwang.nativemodule.PWViewContainer.PWViewContainer
import com.uzmap.pkg.uzkit.UZUtility
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lanvalor.profwang.nativemodule.PWViewContainer.R as ContainerR

@RunWith(RobolectricTestRunner::class)
class PWLibraryListViewTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, widget folder
     * and answer list.
     */
    private val host = EngineHost()

    /** Configures a list with the module style and opens it with the content; returns the list. */
    private fun list(moduleStyle: String, content: String): RecyclerView {
        val container: PWViewContainer = host.container(
            """{"moduleName":"PWLibraryListView","style":{"height":500},"moduleStyle":$moduleStyle}""")
        container.jsmethod_openModule(host.call("""{"moduleName":"PWLibraryListView","moduleContent":$content}"""))
        host.idle()
        // The container's view is the last child added to the window, and the list is the first
        // child of its scrollable frame.
        val frames = host.window.getChildAt(host.window.childCount - 1)
        return frames.findViewById<FrameLayout>(ContainerR.id.pw_container_scrollable_fl).getChildAt(0) as RecyclerView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the width of the bitmap shown, which tells which sized test image is in that view.
     */
    private fun View.imageWidth(id: Int) = (findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap.width

    private fun drag(row: View) {
        val time = SystemClock.uptimeMillis()
        // A 150 px drag to the left at y 10, from x 250 to x 100, with all three events sharing
        // one timestamp.
        listOf(MotionEvent.ACTION_DOWN to 250f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
            .forEach { (action, x) -> row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 10f, 0)) }
    }

    @Test
    fun rowTypeFollowsImageCountWithItsStyle() {
        val one = host.image("one.png", 1)
        val two = host.image("two.png", 2)
        // The placeholder is 7 px wide, so it cannot be mistaken for either data image.
        val list = list("""{"imgItemStyle":{"titleColor":"#0000ff"},
            "imgsItemStyle":{"titleColor":"#00ff00","readFontColor":"#ff0000","placeholderImg":"${host.image("ph.png", 7)}"}}""",
            """{"datas":[{"title":"plain","from":"desk","time":"9:00"},{"title":"single","images":["$one"]},
            {"title":"three","images":["$one","$two"],"isRead":true}]}""")

        // The content has no header, so child 0 is the first data row.
        val text = list.getChildAt(0)
        assertEquals(listOf("plain", "desk", "9:00"), listOf(R.id.pw_library_text_title_tv,
            R.id.pw_library_text_from_tv, R.id.pw_library_text_time_tv).map { text.text(it) })
        val single = list.getChildAt(1)
        assertEquals(1, single.imageWidth(R.id.pw_library_single_img_image_iv))
        // The one-image row takes its title colour from imgItemStyle, here blue.
        assertEquals(Color.BLUE, single.findViewById<TextView>(R.id.pw_library_single_img_title_tv).currentTextColor)
        val three = list.getChildAt(2)
        // The row has two images, so the third slot shows the 7 px placeholder from imgsItemStyle.
        assertEquals(listOf(1, 2, 7), listOf(R.id.pw_library_imgs_left_iv, R.id.pw_library_imgs_center_iv,
            R.id.pw_library_imgs_right_iv).map { three.imageWidth(it) })
        // The row is read, so its title uses readFontColor (red) instead of the green titleColor.
        assertEquals(Color.RED, three.findViewById<TextView>(R.id.pw_library_imgs_title_tv).currentTextColor)
    }

    @Test
    fun headerAndFooterFrameTheRows() {
        val list = list("""{"footerItem":{"title":"more"},"borderColor":"#123456",
            "headerItem":{"headerIcon":"${host.image("icon.png", 4)}"}}""",
            """{"datas":[{"title":"a"}],"header":{"content":"news","from":"library"}}""")

        // Header, the one data row and the footer make 3.
        assertEquals(3, list.adapter!!.itemCount)
        val header = list.getChildAt(0)
        assertEquals(listOf("news", "library"), listOf(R.id.pw_library_header_content_tv,
            R.id.pw_library_header_from_tv).map { header.text(it) })
        assertEquals(4, header.imageWidth(R.id.pw_library_header_icon_iv))
        val answered = host.answers.size
        header.performClick()
        // Clicking the header sends no answer.
        assertEquals(answered, host.answers.size)
        val footer = list.getChildAt(2)
        assertEquals("more", footer.text(R.id.pw_library_footer_item_tv))
        // The footer background is the style's borderColor.
        assertEquals(Color.parseColor("#123456"), (footer.background as ColorDrawable).color)
    }

    @Test
    fun rowClickAnswersTheDataIndex() {
        val list = list("{}", """{"datas":[{"title":"a"},{"title":"b"}],"header":{"content":"c"}}""")
        // The header takes child 0, so child 2 is the second data row, and it answers index 1.
        list.getChildAt(2).performClick()
        assertEquals(listOf("itemClick", "1"), host.answers.last().let { listOf(it.getString("eventType"), it.getString("index")) })
    }

    @Test
    fun swipeButtonsOpenAndAnswerTheirClick() {
        val list = list("""{"swipeBtns":[{"bgColor":"#ff0000","width":60,"img":"${host.image("del.png", 3)}"},
            {"bgColor":"#00ff00","width":80}]}""", """{"datas":[{"title":"a"},{"title":"b"}]}""")
        val row = list.getChildAt(1)
        val menu = row.findViewById<LinearLayout>(R.id.smMenuViewRight)
        val first = menu.getChildAt(0) as LinearLayout
        assertEquals(Color.RED, (first.background as ColorDrawable).color)
        // Button widths are given in dp and converted to pixels.
        assertEquals(UZUtility.dipToPix(60), first.layoutParams.width)
        assertEquals(3, ((first.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap.width)

        drag(row)
        // The drag opens the menu fully, scrolling the row by the sum of the button widths: 60 +
        // 80 = 140 dp.
        assertEquals(UZUtility.dipToPix(140), row.scrollX)
        menu.getChildAt(1).performClick()
        assertEquals(0, row.scrollX)
        // A button click closes the menu and answers with the side, the row's data index and the
        // button's index.
        assertEquals("""{"eventType":"right","index":1,"btnIndex":1}""", host.answers.last().toString())

        // Without swipeBtns the same drag leaves the row in place.
        val plain = list("{}", """{"datas":[{"title":"a"}]}""").getChildAt(0)
        drag(plain)
        assertEquals(0, plain.scrollX)
    }
}
