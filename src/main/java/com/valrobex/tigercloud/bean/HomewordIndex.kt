/*
 * Holds one page of homework summaries with its paging counts; equality, copy and toString come
 * from the data class.
 */
package com.valrobex.tigercloud.bean

data class HomewordIndex(
        val list: List<X>,
        val pageNum: Int,
        val pageSize: Int,
        val pages: Int,
        val size: Int,
        val total: Int
){

        /**
         * One summary row; every field is a non-null String.
         */
        data class X(
                val createDate: String,
                val homeworkID: String,
                val imgURL: String,
                val strCreateDate: String,
                val subtitle: String,
                val teacherName: String,
                val teacherTitle: String,
                val title: String,
                val scName:String
        )
}
