package com.lanvalor

import android.app.Activity
import android.os.Looper
import com.lanvalor.profwang.nativemodule.PWViewContainer.PWViewContainer
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.data.UZWidgetInfo
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import java.time.Duration
import javax.imageio.ImageIO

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

    /** Writes a square PNG of one colour into the widget folder and returns its widget:// url. */
    fun image(name: String, size: Int, argb: Int = 0xffff0000.toInt()): String {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, argb)
        ImageIO.write(image, "png", File(widgetDir, name))
        return "widget://$name"
    }

    /** Starts a container with the given module items, as the engine would, and lays it out. */
    fun container(items: String): PWViewContainer {
        val container = PWViewContainer(window)
        container.jsmethod_config(call("""{"rect":{"x":0,"y":0,"w":300,"h":600},"moduleItems":[$items]}"""))
        idle()
        return container
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until the condition holds. The notice view's timer runs in real time,
     * Picasso's dispatcher on the looper clock, so both move on.
     */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(10)
        }
    }
}
