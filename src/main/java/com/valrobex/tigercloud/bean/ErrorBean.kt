/*
 * Mutable holder for an error code and message, both starting as empty strings.
 */
package com.valrobex.tigercloud.bean

class ErrorBean {
    var code:String = ""
    var msg:String = ""
}
