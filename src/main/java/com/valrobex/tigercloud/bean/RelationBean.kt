/*
 * Holds a list of Relation entries with paging counts; every field is read-only and non-null.
 */
package com.valrobex.tigercloud.bean

data class RelationBean(
    val list: List<Relation>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    data class Relation(
        val reCode: String,
        val reID: String,
        val reText: String
    )
}
