/*
 * Hosts a set of native modules inside one scrollable native view for the web page. config builds
 * one style per moduleItems entry, loads each module class by reflection from its name, puts
 * overlay modules in a fixed frame and the rest in the scrollable frame, and inserts the view into
 * the window. Modules are kept by name so later calls can reach them through reflective
 * forwarding, and modules that listen for scrolling get the scroll position posted to the main
 * thread. config must run before the forwarding methods can find any module.
 */
package com.lanvalor.profwang.nativemodule.PWViewContainer

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lanvalor.shareLib.BaseViewUZModule
import com.lanvalor.shareLib.container.IContainerModule
import com.lanvalor.shareLib.container.IScrollerListener
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.lanvalor.shareLib.util.Util
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import java.util.HashMap

class PWViewContainer(webview: UZWebView?) : BaseViewUZModule(webview) {
    /**
     * Modules from the last config that implement IScrollerListener, in moduleItems order;
     * assigned in config before the scroll observer that reads it is added.
     */
    private lateinit var mScrollListenerArray: MutableList<IScrollerListener>
    /**
     * Module name to instance, filled by config; a later module with the same name replaces the
     * earlier one, and every forwarding method looks modules up here.
     */
    private val mModuleMaps: HashMap<String, IContainerModule> = HashMap()
    val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * One style per moduleItems entry at the same index; arrayOfNulls needs the nullable type,
     * though the loop fills every slot.
     */
    private lateinit var mStyleArray: Array<ModuleItemStyle?>

    @UzJavascriptMethod
    fun jsmethod_config(uzContext: UZModuleContext) {
        setBaseConfig(uzContext)

        // Inflated without a parent; its size and position are applied when it is inserted at the
        // end of config.
        val rootView = LayoutInflater.from(context).inflate(R.layout.pw_contianer_layout, null)
        val overLayLayout = rootView.findViewById(R.id.pw_container_overlay_fl) as FrameLayout
        val scrollableLayout = rootView.findViewById(R.id.pw_container_scrollable_fl) as FrameLayout

        val moduleItemArray = uzContext.optJSONArray(KEY_MODULE_ITEMS)
        mStyleArray = arrayOfNulls(moduleItemArray.length())
        for (i in 0 until moduleItemArray.length()) {
            val moduleItem = moduleItemArray.getJSONObject(i)
            val style = ModuleItemStyle(moduleItem)
            // Every style gets the container's height h, so all modules share the same value.
            style.containerHeight = h
            mStyleArray[i] = style
        }

        // Recreated on each config call, so listeners from an earlier call are dropped, while
        // mModuleMaps keeps entries whose names are not reused.
        mScrollListenerArray = arrayListOf()
        for (style in mStyleArray) {
            val moduleName = style?.moduleName
            try {
                // A module with no class at the derived name is logged and skipped, and the loop
                // moves on to the next style.
                val className = getClassNameFromModule(moduleName)
                val classType: Class<*> = Class.forName(className)
                // The module class must offer a public constructor taking a UZWebView; it receives
                // the container's web view.
                val module: Any = classType.getConstructor(UZWebView::class.java).newInstance(mWebView)
                if (module is IContainerModule) {
                    // A module with an empty name is still configured and shown, but no forwarding
                    // method can reach it.
                    if (!moduleName.isNullOrEmpty()) {
                        mModuleMaps[moduleName!!] = module
                    }

                    if (module is IScrollerListener) {
                        mScrollListenerArray.add(module)
                    }

                    // isOverLay picks the parent frame: overlay modules go into the overlay frame,
                    // all others into the scrollable frame.
                    module.config(uzContext, context, style, if (style?.isOverLay!!) {
                        overLayLayout
                    } else {
                        scrollableLayout
                    })
                } else {
                    Log.i(LOG_TAG, "" + moduleName + " IContainerModule not implement")
                }
            } catch (e: ClassNotFoundException) {
                Log.i(LOG_TAG, "" + moduleName + " not found")
            }
        }

        val scrollview = rootView.findViewById(R.id.pw_container_sv) as PWNestedScrollView
        scrollview.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // True only at scrollY 0, so PWNestedScrollView runs its base stop-nested-scroll
                // handling only once scrolled away from the top.
                scrollview.canHeaderRefresh = (scrollview.scrollY == 0)
                if (mScrollListenerArray.isNotEmpty()) {
                    val scrollY = scrollview.scrollY
                    // Inclusive range 0..255: scrolling from 100 down to 300 posts values up to
                    // 255 and none beyond, so listeners keep the last in-range value they got
                    // until the view scrolls back.
                    if (scrollY in 0..MAX_HEIGHT) {
                        for (listener in mScrollListenerArray) {
                            // scrollY is read now but delivered later on the main looper, after this
                            // callback returns; each listener gets its own posted message.
                            mHandler.post { listener.onScrollChanged(scrollY) }
                        }
                    }
                }
            }
        })

        // Size and position come from w, h, x and y, read after setBaseConfig ran at the top of
        // config.
        val layout = RelativeLayout.LayoutParams(w, h)
        layout.leftMargin = x
        layout.topMargin = y
        insertViewToCurWindow(rootView, layout, fixedOn, true)
        // Sent after the module loop and the window insertion have finished.
        Util.callback(uzContext, EVENT_TYPE_SHOW, -1, -1)
    }

    /**
     * Each PWMessageListView method here looks up the module stored under that exact name and
     * reflectively calls its jsmethod_ with the same suffix, passing the same context; if no such
     * module is registered nothing runs and no callback is sent, and getMethod needs a public
     * method with a single UZModuleContext parameter.
     */
    fun jsmethod_PWMessageListViewstopRefresh(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_stopRefresh",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewsetRefreshHeader(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_setRefreshHeader",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewupdateHeaderTitle(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_updateHeaderTitle",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewreloadData(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_reloadData",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewdeleteItem(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_deleteItem",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewupdateItem(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_updateItem",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewinsertItem(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_insertItem",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewappendData(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_appendData",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewsetRefreshFooter(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_setRefreshFooter",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewgetIndex(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_getIndex",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewgetDataByIndex(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_getDataByIndex",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    fun jsmethod_PWMessageListViewsetAttr(uzContext: UZModuleContext) {
        val moduleName = "PWMessageListView";
        val module =  mModuleMaps[moduleName];
        val method = module?.javaClass?.getMethod("jsmethod_setAttr",
            UZModuleContext::class.java);
        method?.invoke(module, uzContext);
    }

    /**
     * Generic form of the fixed wrappers above: moduleName "PWMessageListView" with method
     * "reloadData" calls jsmethod_reloadData on that module, the same as
     * jsmethod_PWMessageListViewreloadData.
     */
    fun jsmethod_invokeMethod(uzContext: UZModuleContext) {
        val moduleName = uzContext.optString("moduleName")
        val method = uzContext.optString("method")
        val module = mModuleMaps[moduleName]
        val javaMethod = module?.javaClass?.getMethod("jsmethod_" + method, UZModuleContext::class.java)
        javaMethod?.invoke(module, uzContext)
    }

    @UzJavascriptMethod
    fun jsmethod_openModule(uzContext: UZModuleContext) {
        Log.i("test", "jsmethod_openModule:" + uzContext.get())
        val moduleName = uzContext.optString("moduleName")
        val value = uzContext.optJSONObject("moduleContent")
        if (!moduleName.isNullOrEmpty()) {
            val module = mModuleMaps[moduleName]
            module?.openModule(uzContext, value)
        }

    }

    private fun getClassNameFromModule(name: String?): String {
        // Package and class share the module name, e.g. "PWMessageListView" gives
        // com.lanvalor.profwang.nativemodule.PWMessageListView.PWMessageListView. A null name
        // yields "null.null" and ends in the not-found log.
        return "com.lanvalor.profwang.nativemodule.${name}.${name}"
    }

    companion object {
        const val LOG_TAG = "PWViewContainer"
        const val KEY_MODULE_ITEMS = "moduleItems"
        /**
         * Inclusive upper bound of the scroll positions passed to IScrollerListener modules.
         */
        const val MAX_HEIGHT = 255
    }
}
