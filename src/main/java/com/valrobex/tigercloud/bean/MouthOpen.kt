package com.valrobex.tigercloud.bean

/**
 * Holds a probability as a Double and an integer type code, like Mask.
 */
data class MouthOpen(val Probability: Double,
                     val Type: Int)
