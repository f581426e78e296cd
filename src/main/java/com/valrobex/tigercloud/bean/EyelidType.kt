package com.valrobex.tigercloud.bean

/**
 * 描述:双眼皮判断。1=单眼皮，2=双眼皮，3=模糊
 **/
data class EyelidType(
    val Probability: Double,
    val Type: Int
)
