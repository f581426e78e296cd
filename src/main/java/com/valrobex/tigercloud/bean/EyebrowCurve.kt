package com.valrobex.tigercloud.bean

/**
 * 描述: 眉毛弯度。1=不明显（straight）,2=正常（normal）,3=弯眉（curved）
 **/
data class EyebrowCurve(
    val Probability: Double,
    val Type: Int
)
