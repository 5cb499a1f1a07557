/*
 * Turns the list module's moduleStyle JSON into typed values, falling back to a default for every
 * missing key. A null style reads as an empty object. Colours go through UZUtility.parseCssColor.
 * There are three ItemStyle blocks, for rows with no image, one image and several images. The
 * swipe buttons, the footer title, the header icon and the border colour complete the style.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import com.uzmap.pkg.uzkit.UZUtility

import org.json.JSONObject

/**
 * Read from the module style. The defaults below are plain working values for missing keys.
 */
class Config(json: JSONObject?) {
  private val style = json ?: JSONObject()
  val itemStyle = ItemStyle(style.optJSONObject("itemStyle"))
  val imgItemStyle = ItemStyle(style.optJSONObject("imgItemStyle"))
  val imgsItemStyle = ItemStyle(style.optJSONObject("imgsItemStyle"))
  /**
   * A missing swipeBtns array gives no buttons, and the list rows then do not open when dragged.
   */
  val swipeBtns: List<SwipeBtn> = style.optJSONArray("swipeBtns")?.let { array ->
    (0 until array.length()).map { SwipeBtn(array.optJSONObject(it)) }
  } ?: emptyList()
  val footerItem = FooterItem(style.optJSONObject("footerItem"))
  val headerItem = HeaderItem(style.optJSONObject("headerItem"))
  /**
   * The list tests expect the footer background in this colour.
   */
  val borderColor: Int = UZUtility.parseCssColor(style.optString("borderColor", "#eeeeee"))

  class ItemStyle(json: JSONObject?) {
    private val style = json ?: JSONObject()
    // Empty when the key is missing; the several-image row fills an unused image slot with this
    // image.
    val placeholderImg: String = style.optString("placeholderImg")
    val imgCorner: Int = style.optInt("imgCorner", 0)
    val titleColor: Int = UZUtility.parseCssColor(style.optString("titleColor", "#333333"))
    // Used for the title instead of titleColor when a row is marked read.
    val readFontColor: Int = UZUtility.parseCssColor(style.optString("readFontColor", "#999999"))
    val fromColor: Int = UZUtility.parseCssColor(style.optString("fromColor", "#999999"))
    val timeColor: Int = UZUtility.parseCssColor(style.optString("timeColor", "#999999"))
    val titleSize: Int = style.optInt("titleSize", 16)
    val timeSize: Int = style.optInt("timeSize", 12)
    val fromSize: Int = style.optInt("fromSize", 12)
    val maxLines: Int = style.optInt("maxLines", 2)
    val imgWidth: Int = style.optInt("imgWidth", 100)
    val imgHeight: Int = style.optInt("imgHeight", 70)
    val imgsMargin: Int = style.optInt("imgsMargin", 5)
    val bgColor: Int = UZUtility.parseCssColor(style.optString("bgColor", "#ffffff"))
    // The pressed-state background colour, which ViewUtil.addStateDrawable turns into a
    // pressed-state background.
    val activeBgColor: Int = UZUtility.parseCssColor(style.optString("activeBgColor", "#eeeeee"))
  }

  class FooterItem(json: JSONObject?) {
    /**
     * optString gives "" for a missing title, and an empty title turns the footer off.
     */
    val title: String = json?.optString("title") ?: ""
  }

  class HeaderItem(json: JSONObject?) {
    /**
     * "" when there is no headerItem or no headerIcon key.
     */
    val headerIcon: String = json?.optString("headerIcon") ?: ""
  }
}
