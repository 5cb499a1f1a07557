/*
 * Shows the three container modules together in one window and saves a picture of it. A
 * Robolectric activity gets a UZWebView over the example/widget folder as its content. A
 * PWViewContainer is then configured with a notice bar overlaid at the top, an image pager and a
 * list. Each module is opened with its content, the main looper and real time are advanced past
 * one notice duration, and the decor view is drawn into a PNG. The config call has to come before
 * the openModule calls: the list module's adapter, for one, is created only in config, and opening
 * it earlier would fail on an uninitialised property.
 */
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import com.lanvalor.profwang.nativemodule.PWViewContainer.PWViewContainer
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.data.UZWidgetInfo
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Does the engine's part: a window on the example widget, the container with a notice bar, an
 * image pager and a list, their content, and a picture of what the window shows.
 * Run: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ExampleHost {
    /**
     * Every answer a module sends through this context is printed rather than kept, so nothing
     * here is checked.
     */
    private fun call(json: String) = UZModuleContext(JSONObject(json)) { println("answer: $it") }

    @Test
    fun run() {
        // setup() drives the activity through its lifecycle to a visible state, so the decor view
        // has a size by the time it is drawn.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = UZWebView(activity, UZWidgetInfo(File("example/widget").absolutePath))
        activity.setContentView(window)

        // The rect matches the 360x640 dp screen set by the Config qualifiers, and the items fill
        // it without a gap: the notice covers 0 to 40 as an overlay, the pager 40 to 200 and the
        // list 200 to 640.
        val container = PWViewContainer(window)
        container.jsmethod_config(call("""{"rect":{"x":0,"y":0,"w":360,"h":640},"moduleItems":[
            {"moduleName":"PWNoticeView","style":{"x":0,"y":0,"height":40,"isOverLay":true},
             "moduleStyle":{"duration":1000,"leftImage":"widget://red.png","rightBtn":{"image":"widget://blue.png"}}},
            {"moduleName":"PWViewScroller","style":{"x":0,"y":40,"height":160}},
            {"moduleName":"PWLibraryListView","style":{"x":0,"y":200,"height":440},
             "moduleStyle":{"swipeBtns":[{"bgColor":"#e53935","width":70,"img":"widget://red.png"}],
              "footerItem":{"title":"No more"},"headerItem":{"headerIcon":"widget://green.png"},"imgItemStyle":{"imgCorner":6}}}]}"""))
        // Two titles, so the bar has a second one to rotate to within the waiting loop below.
        container.jsmethod_openModule(call("""{"moduleName":"PWNoticeView",
            "moduleContent":{"datas":[{"title":"Library opens at nine"},{"title":"New books this week"}]}}"""))
        // Three images; the pager puts a copy at each end so it can wrap around, and it starts on
        // the first real page.
        container.jsmethod_openModule(call("""{"moduleName":"PWViewScroller",
            "moduleContent":{"datas":[{"image":"widget://red.png"},{"image":"widget://green.png"},{"image":"widget://blue.png"}]}}"""))
        // The rows carry zero, one and three images, so each of the list's row layouts appears
        // once; the last row is also marked read.
        container.jsmethod_openModule(call("""{"moduleName":"PWLibraryListView","moduleContent":{
            "header":{"content":"Reading room notices","from":"Front desk"},
            "datas":[{"title":"Opening hours","from":"Library","time":"09:00"},
             {"title":"Book fair","from":"Events","time":"10:30","images":["widget://green.png"]},
             {"title":"New arrivals","from":"Catalogue","time":"11:15","isRead":true,
              "images":["widget://red.png","widget://green.png","widget://blue.png"]}]}}"""))

        // The notice bar rotates in real time: let one duration pass.
        repeat(12) {
            // The real sleep lets the notice timer run, and idleFor moves the looper clock by the
            // same step; 12 steps of 100 ms give 1.2 s, just over the 1000 ms duration.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        // ARGB_8888 keeps full colour and alpha for the PNG.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val out = File("target/example-window.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("window drawn to ${out.path}")
    }
}
