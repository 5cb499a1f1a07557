package com.lanvalor.shareLib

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
}
