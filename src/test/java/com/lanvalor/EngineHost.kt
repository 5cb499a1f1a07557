package com.lanvalor

import android.app.Activity
import android.os.Looper
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.data.UZWidgetInfo
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/**
 * Does the engine's part in tests: an activity whose content is the app window, a widget folder,
 * and call contexts whose answers are kept in order.
 */
class EngineHost {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val widgetDir: File = Files.createTempDirectory("widget").toFile()
    val window = UZWebView(activity, UZWidgetInfo(widgetDir.path)).also { activity.setContentView(it) }
    val answers = mutableListOf<JSONObject>()

    fun call(json: String) = UZModuleContext(JSONObject(json)) { answers.add(it) }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds; the notice view's timer runs in real time. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(10)
        }
    }
}
