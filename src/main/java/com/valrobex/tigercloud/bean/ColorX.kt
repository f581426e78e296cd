/*
 * Holds the same Probability and Type integers as Color, separately.
 */
package com.valrobex.tigercloud.bean

data class ColorX(
    val Probability: Int,
    val Type: Int
)
