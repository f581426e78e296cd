/*
 * Holds a probability and a type code, both as Int, unlike Mask's Double.
 */
package com.valrobex.tigercloud.bean

data class Moustache(val Probability: Int,
                     val Type: Int)
