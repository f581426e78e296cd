/*
 * Holds an integer Type code and its Probability, shaped like EyeOpen and Emotion.
 */
package com.valrobex.tigercloud.bean

data class EyeSize(
    val Probability: Double,
    val Type: Int
)
