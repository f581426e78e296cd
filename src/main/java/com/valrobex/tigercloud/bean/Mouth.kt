/*
 * Nests one MouthOpen result as the only attribute of the mouth.
 */
package com.valrobex.tigercloud.bean

data class Mouth(val MouthOpen: MouthOpen)
