/*
 * Holds attendance counts for one building, and the same three counts again for each of its floors
 * in the floor list.
 */
package com.valrobex.tigercloud.bean

data class DormRecord(
    val absenteeismCount: Int,
    val actualCount: Int,
    val buildingID: String,
    val count: Int,
    val floor: List<Floor>
) {
    /**
     * One floor's entry, keyed by floorID and labelled by floorName.
     */
    data class Floor(
        val absenteeismCount: Int,
        val actualCount: Int,
        val count: Int,
        val floorID: String,
        val floorName: String
    )
}
