/*
 * Value type for one class's attendance, holding an Attendance entry per student.
 */
package com.valrobex.tigercloud.bean

data class ClassRecord(
    val attendanceList: List<Attendance>,
    val className: String,
    val countStudent: Int,
    val gradeName: String
) {
    /**
     * Referenced as ClassRecord.Attendance; sign-in and sign-out times are plain strings.
     */
    data class Attendance(
        val className: String,
        val gradeName: String,
        val signIn: String,
        val signOut: String,
        val studID: Int,
        val studName: String
    )
}
