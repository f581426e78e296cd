/*
 * Immutable payment parameters, where every field, even the timestamp, is a non-null String.
 */
package com.valrobex.tigercloud.bean

data class PayMsg(
    val appId: String,
    val nonceStr: String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timeStamp: String
)
