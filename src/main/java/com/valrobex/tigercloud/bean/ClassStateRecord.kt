/*
 * Immutable value type pairing a student's name with a status and a time string.
 */
package com.valrobex.tigercloud.bean

data class ClassStateRecord(
    val status: String,
    val studName: String,
    val waTime: String
)
