package com.valrobex.tigercloud.bean

/**
 * @description 等级
 */
data class GradeMsg(
    val createDate: String,
    val createID: String,
    val gradeCode: String,
    val gradeID: String,
    val gradeName: String,
    val gradeType: String,
    val identifyID: String,
    val identifyLevel: Int,
    val levelID: String,
    val status: String,
    val updateDate: String,
    val updateID: String
)
