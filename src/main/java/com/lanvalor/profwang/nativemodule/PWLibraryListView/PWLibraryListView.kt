/*
 * Hosts a vertical RecyclerView list inside the container. config parses the module style into a
 * Config and builds the adapter with no data, together with two listeners. The first sends row
 * clicks as itemClick, and the second sends swipe button clicks under the direction name. The view
 * is then added to the container frame. openModule replaces the rows and the header, refreshes the
 * list and answers. Because it also records its context, later events go to the caller that opened
 * the list last. config must run first, since mAdapter is lateinit.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout

import com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter.LibraryRecycleAdapter
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.Config
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.HeaderData
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.ItemData
import com.lanvalor.shareLib.BaseContainerModule
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.adapter.SwipeMenuClickListener
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONObject

class PWLibraryListView(webView: UZWebView?) : BaseContainerModule(webView), IContainerModule {
  private lateinit var mAdapter: LibraryRecycleAdapter

  override fun config(
      uzModuleContext: UZModuleContext,
      context: Context,
      style: ModuleItemStyle?,
      viewGroup: FrameLayout
  ) {
    // A null module style yields a Config made entirely of defaults.
    val config = Config(style?.moduleStyle)
    mAdapter = LibraryRecycleAdapter(listOf(), context, widgetInfo,
        object : RecyclerItemClickListener {
          override fun onItemClick(position: Int) {
            // btnIndex -1 marks a click on a row rather than on a swipe button.
            Util.callback(getCurrentUzContext(uzModuleContext), "itemClick", position, -1)
          }
        }, config,
        object : SwipeMenuClickListener {
          override fun onClick(direction: String, position: Int, btnIndex: Int) {
            // The direction becomes the eventType, so a button on the right side answers with
            // "right".
            Util.callback(getCurrentUzContext(uzModuleContext), direction, position, btnIndex)
          }
        })
    // The footer row exists only when the footer title is non-empty. The default title is "", so a
    // style without footerItem shows no footer.
    mAdapter.mUseFooter = config.footerItem.title.isNotEmpty()
    val recyclerView = RecyclerView(context)
    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    recyclerView.adapter = mAdapter
    addToFrame(recyclerView, style!!, viewGroup)
  }

  override fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?) {
    setCurrentUzContext(uzModuleContext)
    val datas = json?.optJSONArray("datas")
    // A missing datas array gives length 0 and an empty list, so datas!! is reached only when the
    // array is present. An element that is not an object makes getJSONObject throw.
    mAdapter.mDatas = (0 until (datas?.length() ?: 0)).map { ItemData(datas!!.getJSONObject(it)) }
    // A missing header still yields a HeaderData, with empty content and from.
    mAdapter.headerData = HeaderData(json?.optJSONObject("header"))
    mAdapter.notifyDataSetChanged()
    callback(uzModuleContext, true)
  }
}
