/*
 * Immutable record of five string fields and one Long time value.
 */
package com.valrobex.tigercloud.bean

data class TeacherRecordOutDetail(
    val outDeviceName: String,
    val outImgURL: String,
    val outStatus: String,
    val outTitle: String,
    val outType: String,
    val outWaTime: Long
)
