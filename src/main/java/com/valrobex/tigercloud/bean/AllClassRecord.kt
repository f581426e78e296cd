/*
 * Immutable per-class record pairing class and grade identifiers with Int counts, while the rates
 * and absenteeism are kept as Strings.
 */
package com.valrobex.tigercloud.bean

data class AllClassRecord(
    val classID: Int,
    val className: String,
    val countIn: Int,
    val countLate: Int,
    val countLeave: Int,
    val countOut: Int,
    val countStudent: Int,
    val gradeID: Int,
    val gradeName: String,
    val absenteeism: String,
    val inRate: String,
    val leaveRate: String,
    val noIn: Int,
    val noOut: Int,
    val outRate: String
)
