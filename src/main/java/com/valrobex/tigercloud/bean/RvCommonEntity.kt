/*
 * Pairs an Int type tag with an untyped payload; callers must check type before casting data.
 */
package com.valrobex.tigercloud.bean

data class RvCommonEntity(
    val type: Int,
    val data: Any
)
