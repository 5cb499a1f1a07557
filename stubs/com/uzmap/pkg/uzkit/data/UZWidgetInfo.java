// Stand-in for the hybrid-app engine's widget info, which is not served: the widget's folder,
// against which widget:// paths resolve.
package com.uzmap.pkg.uzkit.data;

public class UZWidgetInfo {
    private final String widgetPath;

    public UZWidgetInfo(String widgetPath) {
        this.widgetPath = widgetPath;
    }

    public String getWidgetPath() {
        return widgetPath;
    }
}
