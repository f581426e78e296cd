/*
 * Immutable value type holding one card's identifiers and status, all as strings.
 */
package com.valrobex.tigercloud.bean

data class CardInfo(
    val cardHexCode: String,
    val cardID: String,
    val scID: String,
    val serialNo: String,
    val status: String
)
