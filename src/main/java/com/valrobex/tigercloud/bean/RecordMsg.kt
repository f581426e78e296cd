/*
 * Holds one record as sixteen read-only, non-null properties; as a data class it gets value
 * equality, copy and toString over all of them.
 */
package com.valrobex.tigercloud.bean

data class RecordMsg(
    val createDate: String,
    val createID: Int,
    val deviceOS: String,
    val imgURL: String,
    val inOrOut: String,
    val mpID: Int,
    val name: String,
    val serialNo: String,
    val status: Int,
    val studID: Int,
    val title: String,
    val teacherID: Int,
    val type: String,
    val waCurrentDate: String,
    val waID: Int,
    val waTime: Long
)
