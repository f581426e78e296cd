/*
 * Holds a probability as a Double plus an integer type code.
 */
package com.valrobex.tigercloud.bean

data class Mask(val Probability: Double,
                val Type: Int)
