/*
 * Holds a registration result: a code and message beside the account fields, all read-only,
 * non-null and compared by value.
 */
package com.valrobex.tigercloud.bean

data class RegisterResponse(
    val accountType: String,
    val code: Int,
    val createTime: String,
    val enabled: Boolean,
    val message: String,
    val nickname: String,
    val password: String,
    val phone: String,
    val updateTime: String,
    val userId: Int,
    val username:String
)
