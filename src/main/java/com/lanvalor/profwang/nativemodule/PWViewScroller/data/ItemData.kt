/*
 * One pager image path; empty when the key is missing.
 */
package com.lanvalor.profwang.nativemodule.PWViewScroller.data

import org.json.JSONObject

class ItemData(json: JSONObject) {
  val image: String = json.optString("image")
}
