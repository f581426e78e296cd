package com.valrobex.tigercloud.bean

/**
 * 描述:眉毛长度。1=超长（overlong），2=正常（normal），3=超短（ultrashort）
 **/
data class EyebrowLength(
    val Probability: Double,
    val Type: Int
)
