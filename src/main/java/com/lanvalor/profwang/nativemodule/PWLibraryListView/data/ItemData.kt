/*
 * One list row read from JSON; missing keys give empty strings, false or no images, and the image
 * count picks the row layout.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import org.json.JSONObject

class ItemData(json: JSONObject) {
  val images: List<String> = json.optJSONArray("images")?.let { array ->
    (0 until array.length()).map { array.optString(it) }
  } ?: emptyList()
  val title: String = json.optString("title")
  val from: String = json.optString("from")
  val time: String = json.optString("time")
  val isRead: Boolean = json.optBoolean("isRead")
}
