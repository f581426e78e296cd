/*
 * Carries one token reply whose property names keep the snake_case keys, with success fields and
 * error fields side by side in one non-null type.
 */
package com.valrobex.tigercloud.bean

data class LoginResponse(val access_token: String,
                         val code: String,
                         val error: String,
                         val error_description: String,
                         val expires_in: Int,
                         val refresh_token: String,
                         val scope: String,
                         val token_type: String)
