/*
 * Holds one record's device, image, temperature, direction and time values as a flat immutable
 * data class.
 */
package com.valrobex.tigercloud.bean

/**
 * Generated equals, hashCode and copy cover all eighteen constructor fields.
 */
data class TeacherRecordInfo(
    val basicImgUrl: String,
    val createDate: String,
    val createID: Int,
    val deviceId: Int,
    val deviceType: String,
    val existTemperature: String,
    val imgUrl: String,
    val inOrOut: String,
    val isFever: String,
    val scID: Int,
    val status: Int,
    val teacherID: Int,
    val temperature: Double,
    val temperatureStatus: String,
    val type: String,
    val waCurrentDate: String,
    val waID: Int,
    val waTime: Long
)
