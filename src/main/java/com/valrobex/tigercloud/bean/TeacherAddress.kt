/*
 * Groups a teacher's id, name, head image and classes string.
 */
package com.valrobex.tigercloud.bean

data class TeacherAddress(
        val classes: String,
        val headImg: String,
        val teacherId: Int,
        val teacherName: String
)
