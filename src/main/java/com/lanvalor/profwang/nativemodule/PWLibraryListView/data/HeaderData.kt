/*
 * Header texts for the list; a missing header or key gives empty strings.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import org.json.JSONObject

class HeaderData(val headerJson: JSONObject?) {
  val content: String = headerJson?.optString("content") ?: ""
  val from: String = headerJson?.optString("from") ?: ""
}
