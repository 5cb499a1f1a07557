/*
 * Runs ImageLoader.load on widget, absolute, missing, empty, unknown-scheme and local-HTTP URLs,
 * and checks which drawable each ImageView ends up with. Rounding is detected by pixel alpha: a
 * corner radius clears the top-left pixel to alpha 0 and leaves the centre opaque. The HTTP case
 * serves a real PNG from an in-process server and waits for both loads before it reads pixels. The
 * last test also maps sample paths through Util.checkPath.
 */
package com.lanvalor.shareLib.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.lanvalor.EngineHost
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetSocketAddress

/**
 * Native graphics mode makes bitmaps hold real drawn pixels, which the alpha checks read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {
    private val host = EngineHost()
    private val widgetInfo = host.window.widgetInfo
    /**
     * Compared by identity with assertSame, so a test can tell the placeholder apart from any
     * loaded image.
     */
    private val placeholder = ColorDrawable(Color.BLUE)

    /**
     * Each call makes a fresh ImageView, so results from earlier loads cannot carry over.
     */
    private fun load(url: String, corner: Int, placeHolder: ColorDrawable? = placeholder) = ImageView(host.activity).also {
        ImageLoader.load(host.activity, url, it, corner, widgetInfo, placeHolder)
    }

    /**
     * Null while the view holds a ColorDrawable or nothing, so the HTTP test can poll it.
     */
    private val ImageView.bitmap: Bitmap? get() = (drawable as? BitmapDrawable)?.bitmap

    /** Alpha of the top-left corner pixel and of the centre pixel. */
    private fun Bitmap.cornerAndCentreAlpha() = listOf(Color.alpha(getPixel(0, 0)), Color.alpha(getPixel(width / 2, height / 2)))

    @Test
    fun localImagesShowRoundedWhenCornered() {
        val url = host.image("red.png", 16)
        // Corner 0 leaves the corner pixel fully opaque.
        assertEquals(listOf(255, 255), load(url, 0).bitmap!!.cornerAndCentreAlpha())
        val absolute = File(host.widgetDir, "red.png").path
        // An absolute file path loads too, and corner 6 clears the top-left pixel.
        assertEquals(listOf(0, 255), load(absolute, 6).bitmap!!.cornerAndCentreAlpha())
        // A widget path to a file that does not exist leaves the placeholder in place.
        assertSame(placeholder, load("widget://missing.png", 6).drawable)
    }

    @Test
    fun httpImagesLoadThroughPicasso() {
        // The URL that image returns is not used; the PNG bytes are read back from widgetDir.
        val png = host.image("http.png", 16).let { File(host.widgetDir, "http.png").readBytes() }
        // Port 0 lets the system choose a free port, and every path gets the same 16-pixel PNG.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val plain = load("$base/plain.png", 0)
            val rounded = load("$base/rounded.png", 6)
            // Both images must reach width 16 before any pixel is read.
            host.await { plain.bitmap?.width == 16 && rounded.bitmap?.width == 16 }
            assertEquals(listOf(255, 255), plain.bitmap!!.cornerAndCentreAlpha())
            assertEquals(listOf(0, 255), rounded.bitmap!!.cornerAndCentreAlpha())
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun emptyUrlShowsPlaceholderAndUnknownSchemeTheErrorDrawable() {
        // An empty URL keeps the placeholder.
        assertSame(placeholder, load("", 0).drawable)
        // With no placeholder, an unknown scheme shows a gray ColorDrawable.
        assertEquals(Color.GRAY, (load("ftp://host/a.png", 0, null).drawable as ColorDrawable).color)
        // The expected list pairs with the paths in order, and a bare relative name such as a.png
        // gives 0.
        assertEquals(listOf(Util.PATH_IS_LOCAL, Util.PATH_IS_LOCAL, Util.PATH_IS_HTTP, Util.PATH_IS_HTTP, 0),
            listOf("file:///a.png", "/a.png", "https://a", "", "a.png").map { Util.checkPath(it) })
    }
}
