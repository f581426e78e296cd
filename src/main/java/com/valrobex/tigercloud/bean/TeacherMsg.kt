/*
 * Carries a teacher's record as thirteen string properties, including ids, phone, title, status
 * and create and update stamps; generated equality and copy use all of them.
 */
package com.valrobex.tigercloud.bean

data class TeacherMsg(
        val createDate: String,
        val createID: String,
        val effective: String,
        val imgID: String,
        val mobilePhone: String,
        val scID: String,
        val status: String,
        val teacherID: String,
        val teacherName: String,
        val teacherTitle: String,
        val updateDate: String,
        val updateID: String,
        val userID: String
)
