package com.lanvalor.shareLib

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanvalor.shareLib.container.ModuleItemStyle
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

open class BaseContainerModule(webView: UZWebView?) : BaseViewUZModule(webView) {

    private var mCurrentUzContext: UZModuleContext? = null

    fun setCurrentUzContext(uzContext: UZModuleContext) {
        mCurrentUzContext = uzContext
    }

    /**
     * Events go to the context of the last openModule, else to the one given.
     */
    fun getCurrentUzContext(uzContext: UZModuleContext): UZModuleContext {
        return mCurrentUzContext ?: uzContext
    }

    /**
     * Adds a module's view to the container's frame at style.x, style.y, full width, style.height high.
     */
    fun addToFrame(view: View, style: ModuleItemStyle, viewGroup: FrameLayout) {
        val p = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.height)
        p.topMargin = style.y
        p.leftMargin = style.x
        viewGroup.addView(view, p)
    }
}
