/*
 * Groups the three eyebrow results (curve, density and length) into one value.
 */
package com.valrobex.tigercloud.bean

data class Eyebrow(
    val EyebrowCurve: EyebrowCurve,
    val EyebrowDensity: EyebrowDensity,
    val EyebrowLength: EyebrowLength
)
