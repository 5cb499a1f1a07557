/*
 * Receives a swipe button click: side, row position, button index.
 */
package com.lanvalor.shareLib.adapter

interface SwipeMenuClickListener {
    fun onClick(direction: String, position: Int, btnIndex: Int)
}
