/*
 * Holds a Probability and an integer Type; generated equality compares both.
 */
package com.valrobex.tigercloud.bean

data class Style(
        val Probability: Double,
        val Type: Int
)
