/*
 * Immutable holder for a class's ID, name, grade and subtitle.
 */
package com.valrobex.tigercloud.bean

data class ClassesBean(val classID: String, val className: String,
                       val gradeName: String, val subtitle: String)
