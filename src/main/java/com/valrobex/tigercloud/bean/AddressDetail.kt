/*
 * Immutable holder for one entry's details and a list of nested Relationship entries; every field
 * except that list is a non-nullable String.
 */
package com.valrobex.tigercloud.bean

data class AddressDetail(
    val classes: String,
    val headImg: String,
    val heanImg: String,
    val name: String,
    val relationship: List<Relationship>,
    val sex: String,
    val teacherName: String,
    val mobilePhone: String,
    val type: String
) {
    data class Relationship(
        val HOST: String,
        val mobilePhone: String,
        val reText: String
    )
}
