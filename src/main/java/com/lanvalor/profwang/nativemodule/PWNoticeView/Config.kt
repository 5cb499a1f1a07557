/*
 * Reads the notice duration, left image and right button image from the JSON's "style" object, and
 * item titles from its top-level "datas" array. The constructor fills all of them, and initData
 * can later replace just the titles.
 */
package com.lanvalor.profwang.nativemodule.PWNoticeView

import com.lanvalor.profwang.nativemodule.PWNoticeView.data.ButtonInfo
import com.lanvalor.profwang.nativemodule.PWNoticeView.data.ItemData

import org.json.JSONObject

class Config(jsonObject: JSONObject) {
  var style = jsonObject.optJSONObject("style")
  lateinit var datas: MutableList<ItemData>
  var duration = style.optInt("duration")
  var leftImage = style.optString("leftImage")
  var rightBtn: ButtonInfo? = ButtonInfo()

  init {
    val buttonJson = style.optJSONObject("rightBtn")
    // Without a "rightBtn" object inside style, the button has no image.
    rightBtn!!.image = buttonJson?.optString("image")
    initData(jsonObject)
  }

  fun initData(json: JSONObject?) {
    // Each call starts a fresh list, so input without a "datas" array leaves no titles and does
    // not keep the old ones.
    datas = mutableListOf<ItemData>()
    val jsonArray = json?.optJSONArray("datas")
    jsonArray ?: return
    for (i in 0 until jsonArray.length()) {
      val obj = jsonArray.optJSONObject(i)
      val itemData = ItemData()
      itemData.title = obj.optString("title", "")
      this.datas.add(itemData)
    }
  }

}
