package com.lanvalor.shareLib.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.data.UZWidgetInfo
import org.json.JSONObject
import java.io.File

object Util {
    const val PATH_IS_LOCAL = 1
    const val PATH_IS_HTTP = 2
    private const val PATH_IS_UNKNOWN = 0
    private const val WIDGET_SCHEME = "widget://"
    private const val FILE_SCHEME = "file://"

    /**
     * widget://, file:// and absolute paths are local; http(s):// and the empty string are http.
     */
    fun checkPath(path: String): Int {
        return when {
            path.startsWith(WIDGET_SCHEME) || path.startsWith(FILE_SCHEME) || path.startsWith("/") -> PATH_IS_LOCAL
            // An empty path counts as http here, not as unknown.
            path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") -> PATH_IS_HTTP
            else -> PATH_IS_UNKNOWN
        }
    }

    /**
     * Decodes a local image; null when there is no such file.
     */
    fun getBitmapFromLocal(path: String, widgetInfo: UZWidgetInfo): Bitmap? {
        val file = when {
            path.startsWith(WIDGET_SCHEME) -> File(widgetInfo.widgetPath, path.removePrefix(WIDGET_SCHEME))
            path.startsWith(FILE_SCHEME) -> File(path.removePrefix(FILE_SCHEME))
            else -> File(path)
        }
        // BitmapFactory.decodeFile also gives null for a file it cannot decode.
        return if (file.isFile) BitmapFactory.decodeFile(file.path) else null
    }

    fun callback(uzContext: UZModuleContext, eventType: String, index: Int, btnIndex: Int) {
        val ret = JSONObject()
        ret.put("eventType", eventType)
        ret.put("index", index)
        ret.put("btnIndex", btnIndex)
        uzContext.success(ret, false)
    }
}
