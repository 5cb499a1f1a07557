/*
 * Supplies image pages to a pager for a looping banner. When there is more than one item, the page
 * count gets two extra pages, and getRealIndex maps each pager position back to an index in urls,
 * so the end pages repeat the last and first images. Each page is a new full-size ImageView filled
 * through ImageLoader, and a click reports the mapped index to the optional listener.
 * getItemPosition returns POSITION_NONE, so a data-set change makes the pager recreate every page.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lanvalor.profwang.nativemodule.PWViewScroller.data.ItemData
import com.lanvalor.shareLib.util.ImageLoader
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class ScrollerViewPageAdapter(private var urls: List<ItemData>, private val context: Context, val uzWidgetInfo: UZWidgetInfo, itemClick: OnItemClick?) : PagerAdapter() {

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    private var itemClickListener = itemClick

    override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view!! == obj
    }

    // With more than one item, an extra page is added at each end for looping
    override fun getCount(): Int {
        return if (urls.size > 1) {
            urls.size + 2
        } else {
            urls.size
        }
    }

    /**
     * Only swaps the list; the pager picks up the new count once notifyDataSetChanged is called.
     */
    fun setDatas(urls: List<ItemData>) {
        this.urls = urls
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setOnClickListener {
            // The index is computed at click time from the captured pager position, so a click on
            // a looping end page reports the real item.
            val index = getRealIndex(position)
            itemClickListener?.onItemClick(index)
        }
        ImageLoader.load(context, urls[getRealIndex(position)].image, imageView, uzWidgetInfo)
        container!!.addView(imageView)
        return imageView
    }

    // Maps a pager position (including the looping end pages) to an index in urls
    fun getRealIndex(position: Int): Int {
        // With 3 urls the count is 5: position 0 gives 2, position 4 gives 0, and position 2 gives
        // 1. With one item the count is 1, so position 0 takes the first branch and gives 0.
        return when(position) {
            0 -> urls.size - 1
            count - 1 -> 0
            else -> position - 1
        }
    }

    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        container!!.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any?): Int {
        return POSITION_NONE
    }

}
