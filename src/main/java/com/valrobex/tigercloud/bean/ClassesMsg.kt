/*
 * Class record with code, ID, name, type, status, and creator and updater IDs and dates.
 */
package com.valrobex.tigercloud.bean

data class ClassesMsg(
    val classCode: String,
    val classID: String,
    val className: String,
    val classType: String,
    val createDate: String,
    val createID: String,
    val status: String,
    val updateDate: String,
    val updateID: String
)
