// Stand-in for the hybrid-app engine's web view, which is not served: it stands for the app's
// current window, a RelativeLayout that the modules' views are inserted into.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class UZWebView extends RelativeLayout {
    private final UZWidgetInfo widgetInfo;

    public UZWebView(Context context, UZWidgetInfo widgetInfo) {
        super(context);
        this.widgetInfo = widgetInfo;
    }

    public UZWidgetInfo getWidgetInfo() {
        return widgetInfo;
    }
}
