package com.valrobex.tigercloud.bean

/**
 * @description 眼镜
 */
data class Glass(
    val Probability: Double,
    val Type: Int
)
