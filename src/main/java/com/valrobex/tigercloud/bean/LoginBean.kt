/*
 * Mutable token fields; every property is a var, reassignable after construction.
 */
package com.valrobex.tigercloud.bean

data class LoginBean(
    var access_token: String,
    var expires_in: Int,
    var refresh_token: String,
    var scope: String,
    var token_type: String
)
