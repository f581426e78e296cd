/*
 * Holds one page of homework entries with its paging figures; each entry keeps its read flag and
 * read count as strings.
 */
package com.valrobex.tigercloud.bean

data class HomeworkOfList(
    val list: List<Homework>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    data class Homework(
        val homeworkID: String,
        val readNum: String,
        val subtitle: String,
        val title: String,
        val isRead: String,
        val teacherName: String
    )
}
