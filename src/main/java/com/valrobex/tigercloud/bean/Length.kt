/*
 * Immutable pair of Int values, with capitalized field names kept as declared.
 */
package com.valrobex.tigercloud.bean

data class Length(
    val Probability: Int,
    val Type: Int
)
