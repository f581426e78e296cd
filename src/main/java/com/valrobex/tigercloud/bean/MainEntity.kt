package com.valrobex.tigercloud.bean

/**
 * Pairs an integer type tag with an untyped payload held as Any.
 */
data class MainEntity(val type: Int, val data: Any)
