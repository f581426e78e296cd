/*
 * Immutable pair of an integer Probability and an integer Type.
 */
package com.valrobex.tigercloud.bean

data class Color(
    val Probability: Int,
    val Type: Int
)
