package com.valrobex.tigercloud.bean

/**
 * @description 头姿
 */
data class HeadPose(
    val Pitch: Int,
    val Roll: Int,
    val Yaw: Int
)
