// Stand-in for the hybrid-app engine's module base class, which is not served: a module holds
// its web view and inserts its views into the app's current window.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class UZModule {
    protected UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context getContext() {
        return mWebView.getContext();
    }

    public UZWidgetInfo getWidgetInfo() {
        return mWebView.getWidgetInfo();
    }

    /** fixedOn and fixed only matter to the engine's frames; the stand-in has one window. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        mWebView.addView(view, params);
    }
}
