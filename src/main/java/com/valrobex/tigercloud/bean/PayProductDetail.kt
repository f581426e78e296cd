/*
 * Immutable product details for one student, class and grade; the IDs and cycle are Ints, the
 * price is a Double, and everything else is a String.
 */
package com.valrobex.tigercloud.bean

data class PayProductDetail(
    val classID: Int,
    val className: String,
    val cycle: Int,
    val endDate: String,
    val gradeID: Int,
    val gradeName: String,
    val productId: String,
    val productName: String,
    val productPrice: Double,
    val studID: Int,
    val studentName: String,
    val type: String
)
