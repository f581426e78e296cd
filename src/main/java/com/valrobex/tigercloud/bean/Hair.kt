package com.valrobex.tigercloud.bean

/**
 * @description 头发
 */
data class Hair(
    val Bang: Bang,
    val Color: Color,
    val Length: Length
)
