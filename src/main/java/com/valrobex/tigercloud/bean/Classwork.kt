/*
 * Position, name and resource ID are fixed; only msgCount can change.
 */
package com.valrobex.tigercloud.bean

data class Classwork(
    val position: Int, val name: String, val resourcesId: Int, var msgCount: Int
)
