/*
 * Holds one homework item's full content, image URLs, teacher details, and its read and unread
 * counts stored as Strings.
 */
package com.valrobex.tigercloud.bean

data class HomeworkDetail(
        val content: String,
        val homeworkId: String,
        val imgUrlList: List<String>,
        val readNum: String,
        val title: String,
        val unreadNum: String,
        val teacherName: String,
        val strCreateDate: String
)
