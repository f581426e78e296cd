/*
 * Pairs a teacher's ID and name, both held as strings.
 */
package com.valrobex.tigercloud.bean

data class TeacherOfLeave(
        val teacherID: String,
        val teacherName: String
)
