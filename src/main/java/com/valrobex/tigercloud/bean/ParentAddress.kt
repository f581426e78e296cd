/*
 * Immutable record pairing the NAME and headImg strings with four integer fields.
 */
package com.valrobex.tigercloud.bean

data class ParentAddress(
    val NAME: String,
    val TYPE: Int,
    val classID: Int,
    val headImg: String,
    val id: Int,
    val imgID: Int
)
