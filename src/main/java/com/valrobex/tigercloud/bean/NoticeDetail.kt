/*
 * Holds one notice as immutable, non-null fields (mostly strings), plus a list of nested
 * attachment records.
 */
package com.valrobex.tigercloud.bean

data class NoticeDetail(
    val aContents: String,
    val aTitle: String,
    val aType: Int,
    val anID: String,
    val attached: List<Attached>,
    val createDate: String,
    val createID: String,
    val notifyParty: String,
    val notifier: String,
    val sendType: String,
    val status: String,
    val updateDate: String,
    val updateID: String
) {
    /**
     * One attachment entry: a file name and URL with identifiers and a status, all stored as
     * non-null strings.
     */
    data class Attached(
        val anID: String,
        val anaID: String,
        val fileName: String,
        val fileURL: String,
        val status: String
    )
}
