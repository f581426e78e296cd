/*
 * Holds an integer Type code with its Double Probability, both read-only.
 */
package com.valrobex.tigercloud.bean

data class Emotion(
    val Probability: Double,
    val Type: Int
)
