/*
 * Groups four nested eye attribute objects into one immutable value, one per property.
 */
package com.valrobex.tigercloud.bean

data class Eye(
    val EyeOpen: EyeOpen,
    val EyeSize: EyeSize,
    val EyelidType: EyelidType,
    val Glass: Glass
)
