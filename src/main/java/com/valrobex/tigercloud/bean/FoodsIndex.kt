/*
 * One page of X entries plus paging counters; each X holds name, date, update and image URL
 * strings.
 */
package com.valrobex.tigercloud.bean

data class FoodsIndex(
        val list: List<X>,
        val pageNum: Int,
        val pageSize: Int,
        val pages: Int,
        val size: Int,
        val total: Int
) {
    data class X(
            val aliasName: String,
            val daydate: String,
            val scName: String,
            val updateDate: String,
            val imagUrl: String
    )
}
