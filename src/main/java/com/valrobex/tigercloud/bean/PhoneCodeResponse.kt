/*
 * Immutable response wrapping a single non-null String key.
 */
package com.valrobex.tigercloud.bean

data class PhoneCodeResponse(val key: String)
