/*
 * Immutable holder of two Int values, with data-class equality and copying.
 */
package com.valrobex.tigercloud.bean

data class Bang(
    val Probability: Int,
    val Type: Int
)
