/*
 * Callback that reports a long click on the item at a position.
 */
package com.valrobex.tigercloud.adapter.interfaces

interface OnLongClickListener {
    fun onLongClick(position:Int)
}
