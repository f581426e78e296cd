/*
 * Immutable record fields, plus two mutable properties declared in the class body.
 */
package com.valrobex.tigercloud.bean

data class FamilyOfProduct(
        val dateDue: String,
        val familyID: String,
        val flag: String,
        val isEscort: String,
        val isFamilyManage: String,
        val mobilePhone: String,
        val patriarchID: String,
        val purchasableSemesterCount: Int,
        val reText: String,
        val realName: String,
        val selectCount: Int,
        val studID: String,
        val userID: String
) {
    /**
     * Body properties are left out of equals, hashCode and copy, so copies start unchecked with
     * amount zero.
     */
    var checked = false

    var amount = 0

}
