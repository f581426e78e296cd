/*
 * Immutable error pair of Code and Message; unlike ErrorBean, neither field has a default.
 */
package com.valrobex.tigercloud.bean

data class ErrorMsg(
    val Code: String,
    val Message: String
)
