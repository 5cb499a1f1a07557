/*
 * Hosts an image pager that wraps around, inside the container. config builds the adapter with no
 * data and a ViewPager, and the adapter's item click goes out as itemClick. openModule hands the
 * adapter the images, refreshes it and moves to page 1, the first real image. The adapter puts a
 * copy of the last image at page 0 and a copy of the first at the last page. When a swipe comes to
 * rest on either copy, the listener jumps without animation to the real page it copies, so swiping
 * can go on past the ends.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller

import android.content.Context
import android.support.v4.view.ViewPager
import android.widget.FrameLayout

import com.lanvalor.profwang.nativemodule.PWViewScroller.adapter.ScrollerViewPageAdapter
import com.lanvalor.profwang.nativemodule.PWViewScroller.data.ItemData
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONObject

class PWViewScroller(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule {
  private lateinit var mViewPager: ViewPager
  private lateinit var mAdapter: ScrollerViewPageAdapter

  override fun config(
      uzModuleContext: UZModuleContext,
      context: Context,
      style: ModuleItemStyle?,
      viewGroup: FrameLayout
  ) {
    mAdapter = ScrollerViewPageAdapter(listOf(), context, widgetInfo,
        object : ScrollerViewPageAdapter.OnItemClick {
          override fun onItemClick(position: Int) {
            Util.callback(getCurrentUzContext(uzModuleContext), "itemClick", position, -1)
          }
        })
    mViewPager = ViewPager(context)
    mViewPager.adapter = mAdapter
    // The end pages show the last and the first image: at rest there, jump to the page they copy.
    mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageScrollStateChanged(state: Int) {
        val count = mAdapter.count
        // Reacting only at rest avoids a jump in the middle of a drag. With one page or none there
        // is no copy to leave.
        if (state != ViewPager.SCROLL_STATE_IDLE || count <= 1) {
          return
        }
        // With three images the count is 5: resting on page 0 jumps to page 3, the real last
        // image, and resting on page 4 jumps to page 1, the real first.
        when (mViewPager.currentItem) {
          0 -> mViewPager.setCurrentItem(count - 2, false)
          count - 1 -> mViewPager.setCurrentItem(1, false)
        }
      }
    })
    addToFrame(mViewPager, style!!, viewGroup)
  }

  override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
    setCurrentUzContext(uzModuleContext)
    val datas = json?.optJSONArray("datas")
    // A missing datas array gives an empty list, in the same way as in the list module.
    mAdapter.setDatas((0 until (datas?.length() ?: 0)).map { ItemData(datas!!.getJSONObject(it)) })
    mAdapter.notifyDataSetChanged()
    // An empty or single-page pager stays on page 0.
    if (mAdapter.count > 1) {
      mViewPager.setCurrentItem(1, false)
    }
    callback(uzModuleContext, true)
  }
}
