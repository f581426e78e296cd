/*
 * Holds one entry's device, image, status, title, type and time as immutable values.
 */
package com.valrobex.tigercloud.bean

data class TeacherRecordInDetail(
    val inDeviceName: String,
    val inImgURL: String,
    val inStatus: String,
    val inTitle: String,
    val inType: String,
    val inWaTime: Long
)
