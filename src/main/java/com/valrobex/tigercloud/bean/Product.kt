/*
 * Immutable record that ties one product and its price to a student, grade and class, each given
 * as an ID plus a name.
 */
package com.valrobex.tigercloud.bean

data class Product(val classID: Int, val className: String,
                   val gradeID: Int, val gradeName: String,
                   val productId: String,
                   val productName: String, val productPrice: Double,
                   val studID: Int, val studentName: String,
                   val type: String)
