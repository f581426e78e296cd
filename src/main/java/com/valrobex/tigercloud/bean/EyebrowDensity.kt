package com.valrobex.tigercloud.bean

/**
 * 描述:眉毛粗细。1=浓密（thick），2=正常（normal），3=淡眉（sparse）
 **/
data class EyebrowDensity(
    val Probability: Double,
    val Type: Int
)
