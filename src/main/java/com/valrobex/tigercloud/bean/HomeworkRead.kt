/*
 * Holds one page of students with the same paging fields; each student carries a name, image URL
 * and string read flag.
 */
package com.valrobex.tigercloud.bean

data class HomeworkRead(
    val list: List<Student>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    data class Student(
        //头像URL
        val imgURL: String,
        val isRead: String,
        val studName: String
    )
}
