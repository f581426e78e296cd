package com.valrobex.tigercloud.bean

/**
 * Holds a probability and a type code, both as Int, as in Moustache.
 */
data class Nose(val Probability: Int,
                val Type: Int)
