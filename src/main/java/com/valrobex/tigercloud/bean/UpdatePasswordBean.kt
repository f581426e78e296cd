/*
 * Pairs an integer code with a message string.
 */
package com.valrobex.tigercloud.bean

data class UpdatePasswordBean(val code: Int,val message: String)
