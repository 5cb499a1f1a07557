/*
 * A NestedScrollView that scrolls itself on every fling from a nested child, and skips
 * end-of-nested-scroll handling while canHeaderRefresh is true; PWViewContainer keeps that flag
 * true only at the top.
 */
package com.lanvalor.profwang.nativemodule.PWViewContainer

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View

class PWNestedScrollView : NestedScrollView {
    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    companion object {
        const val TAG = "PWNestedScrollView"
    }

    var canHeaderRefresh = true

    override fun onStopNestedScroll(target: View) {
        if (!canHeaderRefresh) {
            super.onStopNestedScroll(target)
        }
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // Uses the child's vertical velocity even when the child has consumed it.
        fling(velocityY.toInt())
        return super.onNestedFling(target, velocityX, velocityY, true)//父容器消耗滑动事件
    }
}
