/*
 * Immutable holder of a student's codes, name, class and grade, all stored as strings.
 */
package com.valrobex.tigercloud.bean

data class StudentCode(
    val className: String,
    val gradeName: String,
    val idBind: String,
    val scName: String,
    val studCode: String,
    val studID: String,
    val studName: String
)
