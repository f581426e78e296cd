package com.valrobex.tigercloud.bean

/**
 * @description 帽子
 */
data class Hat(
    val Color: ColorX,
    val Style: Style
)
