package com.valrobex.tigercloud.bean

/**
 * Wraps an event as an integer type plus an untyped message payload.
 */
data class MessageEvent(val type: Int, val message: Any)
