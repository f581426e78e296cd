package com.valrobex.tigercloud.utils

object TokenUtil {
    fun getToken():String{
        // Returns "Bearer " plus the stored "TOKEN" value, or the empty default.
        val token="Bearer ${PreferencesUtil.getString("TOKEN", "")}"
        return  token
    }
}
