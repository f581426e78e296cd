/*
 * Holds an integer Type code and its Probability, shaped like Emotion and EyeSize.
 */
package com.valrobex.tigercloud.bean

data class EyeOpen(
    val Probability: Double,
    val Type: Int
)
