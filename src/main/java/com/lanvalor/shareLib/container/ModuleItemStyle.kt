/*
 * Parses one module entry. Its x, y and height come from the style object and are converted from
 * dip to pixels, and containerHeight starts at 0.
 */
package com.lanvalor.shareLib.container

import com.uzmap.pkg.uzkit.UZUtility

import org.json.JSONObject

class ModuleItemStyle(json: JSONObject) {
    /**
     * The entry needs a style object, because the next lines dereference it directly.
     */
    val style = json.optJSONObject("style")
    var y = UZUtility.dipToPix(style.optInt("y", 0))
    var x = UZUtility.dipToPix(style.optInt("x", 0))
    var containerHeight = 0
    var height =   UZUtility.dipToPix(style.optInt("height", 0))
    var isOverLay = style.optBoolean("isOverLay")
    var moduleName: String = json.optString("moduleName")
    var moduleStyle: JSONObject? = json.optJSONObject("moduleStyle")
}
