/*
 * Callback that reports a checkbox's new checked state and the item's position.
 */
package com.valrobex.tigercloud.adapter.interfaces

/**
 * 选择框的回调函数
 */
interface ICheckboxListener {
    fun onChecked(checked: Boolean, position: Int)
}
