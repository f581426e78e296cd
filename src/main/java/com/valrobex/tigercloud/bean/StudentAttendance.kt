/*
 * Immutable data classes for a paged attendance result, with paging counts and a day count on the
 * outer record. Each Detail pairs a date string with its in and out flags and the AttendanceInfo
 * records for that date.
 */
package com.valrobex.tigercloud.bean

data class StudentAttendance(
    val days: Int,
    val list: List<Detail>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val size: Int,
    val total: Int
){
    /**
     * Every field is non-null, so each one must be present wherever these objects are built.
     */
    data class Detail(
        val attendanceInfo: List<AttendanceInfo>,
        val inFlag: String,
        val outFlag: String,
        val waCurrentDate: String
    )

    data class AttendanceInfo(
        val cardHexCode: String,
        val deviceSN: String,
        val existTemperature: String,
        val imgUrl: String,
        val inOrOut: String,
        val mpID: String,
        val scID: String,
        val status: String,
        val temperature: Double,
        val temperatureStatus: String,
        val type: String,
        val waTime: String
    )
}
