/*
 * Receives a vertical scroll offset from the container.
 */
package com.lanvalor.shareLib.container

interface IScrollerListener {
    fun onScrollChanged(y: Int)
}
