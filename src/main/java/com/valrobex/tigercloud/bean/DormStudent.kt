/*
 * Immutable record pairing a student's name and grade with a dormitory and a date-time kept as
 * text.
 */
package com.valrobex.tigercloud.bean

data class DormStudent(
    val dateTime:String,
    val dormitoryName:String,
    val gradeName:String,
    val studName:String
)
