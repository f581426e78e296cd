/*
 * Pairs a student code and name with a check flag.
 */
package com.valrobex.tigercloud.bean

data class UnbindStudent(val code: String, val name: String) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isCheck = false
}
