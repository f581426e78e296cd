/*
 * Immutable record of eleven String fields tying together familyID, studID, patriarchID and
 * userID, compared by value; flag-like fields such as isEscort and isFamilyManage are Strings too.
 */
package com.valrobex.tigercloud.bean

data class Family(
    val familyID: String,
    val flag: String,
    val imgURL: String,
    val isEscort: String,
    val isFamilyManage: String,
    val mobilePhone: String,
    val patriarchID: String,
    val reText: String,
    val realName: String,
    val studID: String,
    val userID: String
)
