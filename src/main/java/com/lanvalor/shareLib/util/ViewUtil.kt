/*
 * Reads the display size in pixels and builds a background colour that changes while pressed.
 */
package com.lanvalor.shareLib.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

object ViewUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * A background that shows pressedColor while pressed and normalColor otherwise.
     */
    fun addStateDrawable(normalColor: Int, pressedColor: Int): Drawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it has to come after the pressed state.
        drawable.addState(intArrayOf(), ColorDrawable(normalColor))
        return drawable
    }
}
