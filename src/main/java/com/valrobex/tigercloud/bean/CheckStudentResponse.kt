/*
 * Immutable value type for a student check result; student and image IDs are Doubles.
 */
package com.valrobex.tigercloud.bean

data class CheckStudentResponse(
    val eduStartDate: String,
    val imgID: Double,
    val sex: String,
    val status: String,
    val studID: Double,
    val studName: String
)
