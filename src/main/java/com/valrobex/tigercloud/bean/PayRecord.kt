/*
 * Immutable payment record entry; the amount and times stay Strings, so nothing is parsed or
 * validated here.
 */
package com.valrobex.tigercloud.bean

data class PayRecord(
    val className: String,
    val endTime: String,
    val gradeName: String,
    val orderNo: String,
    val orderType: String,
    val payMoney: String,
    val payTime: String,
    val productName: String,
    val status: String,
    val studName: String
)
