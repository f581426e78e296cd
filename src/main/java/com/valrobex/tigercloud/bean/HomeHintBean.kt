package com.valrobex.tigercloud.bean

/**
 * @description 首页信息小红点
 */
data class HomeHintBean(
    val noticeIndex: Int,
    val annosIndex: Int,
    val clockingIndex: Int,
)
