/*
 * Holds card binding details as strings: hex code, card ID, serial number, two names, image URL
 * and two status values.
 */
package com.valrobex.tigercloud.bean

data class BindInfo(val apStatus: String, val cardHexCode: String, val cardID: String, val imgURL: String, val name: String
                    ,val serialNO: String,val scName: String,val status: String)
