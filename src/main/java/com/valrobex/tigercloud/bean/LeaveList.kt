/*
 * Immutable holder pairing a page of LeaveMsg records with its paging counters; it has no logic.
 */
package com.valrobex.tigercloud.bean

data class LeaveList(
    val list: List<LeaveMsg>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val size: Int,
    val total: Int
){
    /**
     * All fields, days and dates too, are Strings; callers must parse them.
     */
    data class LeaveMsg(
        val className: String,
        val createdate: String,
        val days: String,
        val gradeName: String,
        val id: String,
        val imgURL: String,
        val status: String,
        val strCreatedate: String,
        val studID: String,
        val studName: String,
        val teacherID: String,
        val teacherName: String,
        val type: String
    )
}
