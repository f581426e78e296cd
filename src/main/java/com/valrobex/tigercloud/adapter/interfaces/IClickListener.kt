/*
 * Callback that reports a click on the item at the given position.
 */
package com.valrobex.tigercloud.adapter.interfaces

interface IClickListener{
    fun onClicked(position:Int)
}
