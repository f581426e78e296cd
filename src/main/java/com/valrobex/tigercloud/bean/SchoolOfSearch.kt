/*
 * Immutable pair of a school's scID and scName, both strings, compared by value.
 */
package com.valrobex.tigercloud.bean

data class SchoolOfSearch(
    val scID: String,
    val scName: String
)
