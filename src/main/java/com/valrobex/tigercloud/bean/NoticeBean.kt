/*
 * Holds a list of nested records alongside five integer counts, as immutable Kotlin data classes
 * with generated equality and copy, and no behaviour of its own.
 */
package com.valrobex.tigercloud.bean

/**
 * No property is nullable, so each must be supplied on construction.
 */
data class NoticeBean(
    val list: List<X>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * Date-named fields are plain strings, so nothing is parsed here.
     */
    data class X(
        val aContents: String,
        val aContentsText: String,
        val aTitle: String,
        val aType: Int,
        val anID: String,
        val createDate: String,
        val createID: String,
        val imgURL: String,
        val isRead: Int,
        val notifier: String,
        val notifyParty: String,
        val scName: String,
        val status: String,
        val updateDate: String,
        val updateID: String,
        val strDate: String,
        val nickname:String
    )
}
