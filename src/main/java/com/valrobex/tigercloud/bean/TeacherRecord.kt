/*
 * Pairs daily attendance entries, whose in and out values are typed Any, with a total day count.
 */
package com.valrobex.tigercloud.bean

data class TeacherRecord(
    val attendanceList: List<Attendance>,
    val totalDays: Int
)
{
    data class Attendance(
        val `in`: Any,
        val out: Any,
        val waCurrentDate: String
    )
}
