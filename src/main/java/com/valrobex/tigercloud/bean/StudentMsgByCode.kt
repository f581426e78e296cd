/*
 * Holds one student's name, class, grade and identifiers in read-only properties, with equality
 * generated from all six.
 */
package com.valrobex.tigercloud.bean

data class StudentMsgByCode(
        val className: String,
        val gradeName: String,
        val scID: Int,
        val studCode: String,
        val studID: String,
        val studName: String
)
