/*
 * Prefixes the token saved under the TOKEN preference with the Bearer scheme.
 */
package com.valrobex.tigercloud.utils

object TokenUtil {
    fun getToken():String{
        return "Bearer ${PreferencesUtil.getString("TOKEN", "")}"
    }
}
