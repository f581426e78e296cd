package com.valrobex.tigercloud.utils

object TiStringUtil {
    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    private val PHONE_REGEX = Regex("^1[3-9]\\d{9}$")

    /**
     * True when phone is a mobile number as PHONE_REGEX describes; null, blanks and extra
     * characters (spaces, dashes, a +86 prefix) fail.
     */
    fun checkPhoneNum(phone: String?): Boolean {
        if (phone == null) return false
        return PHONE_REGEX.matches(phone)
    }
}
