package com.valrobex.tigercloud.bean

/**
 * @description 性别
 */
data class Gender(
    val Probability: Int,
    val Type: Int
)
