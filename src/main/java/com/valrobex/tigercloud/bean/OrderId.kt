/*
 * Wraps a single non-null order identifier string in a value type.
 */
package com.valrobex.tigercloud.bean

data class OrderId(
    val orderId: String
)
