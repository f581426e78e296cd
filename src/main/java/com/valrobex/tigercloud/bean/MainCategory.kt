/*
 * Describes one category entry with an untyped image; count is the only mutable property.
 */
package com.valrobex.tigercloud.bean

data class MainCategory(val id: Int, val image: Any, val text: String,var count:Int)
