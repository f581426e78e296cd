/*
 * Building record of fixed string fields plus a mutable selection flag.
 */
package com.valrobex.tigercloud.bean

class DormBuilding(
    val buildingID: String,
    val createDate: String,
    val createID: String,
    val floor: String,
    val location: String,
    val name: String,
    val scID: String,
    val status: String,
    val updateDate: String,
    val updateID: String
) {
    /**
     * Starts false on each new instance.
     */
    var select = false
}
