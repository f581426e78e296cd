/*
 * Immutable message record whose id, type and time are all plain strings.
 */
package com.valrobex.tigercloud.bean

data class PushMsg(val id: String, val type: String, val waTime: String)
