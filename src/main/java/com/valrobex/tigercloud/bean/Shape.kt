/*
 * Holds a Type code with its Probability; equality compares both Int values.
 */
package com.valrobex.tigercloud.bean

data class Shape(
    val Probability: Int,
    val Type: Int
)
