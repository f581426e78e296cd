/*
 * Value type for a class and its parents; only parentList is var, so it can be reassigned.
 */
package com.valrobex.tigercloud.bean

data class ClassAddress(
    val classID: Int,
    val className: String,
    val gradeName: String,
    val total: Int,
    var parentList: List<ParentAddress>
)
