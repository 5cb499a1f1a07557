/*
 * Holds a background color parsed from a CSS color string, plus a width and image, read from JSON.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import com.uzmap.pkg.uzkit.UZUtility

import org.json.JSONObject

class SwipeBtn(jsonObject: JSONObject){
  val bgColor:Int = UZUtility.parseCssColor(jsonObject.optString("bgColor"))
  val width:Int = jsonObject.optInt("width")
  val img:String = jsonObject.optString("img")
}
