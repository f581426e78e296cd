/*
 * Holds one leave request as an immutable value in which every field is a String, including the
 * timestamps and the day count.
 */
package com.valrobex.tigercloud.bean

/**
 * Because days and the timestamps are Strings, callers must parse them before doing arithmetic or
 * comparing dates; the data class compiler-generates equals, hashCode and copy over all twenty-one
 * fields.
 */
data class LeaveDetail(val beginDate: String,//开始时间戳
                       val beginMorning: String,
                       val className: String,
                       val content: String,
                       val createdate: String,//创建时间戳
                       val days: String,//请假天数
                       val endDate: String,//结束时间戳
                       val endMorning: String,
                       val gradeName: String,
                       val id: String,
                       val taskId: String,//节课任务id
                       val imgURL: String,
                       val message: String,
                       val status: String,//状态
                       val strBeginDate: String,//开始时间字符串
                       val strCreatedate: String,
                       val strEndDate: String,//结束时间字符串
                       val studID: String,
                       val studName: String,
                       val teacherID: String,
                       val teacherName: String)
