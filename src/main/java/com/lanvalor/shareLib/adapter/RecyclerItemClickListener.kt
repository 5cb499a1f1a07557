/*
 * Receives the data index of a clicked list row.
 */
package com.lanvalor.shareLib.adapter

interface RecyclerItemClickListener {
    fun onItemClick(position: Int)
}
