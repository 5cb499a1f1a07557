/*
 * Inflates a layout with this group as its parent, unattached by default.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
