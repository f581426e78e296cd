/*
 * Holds one banner's picture URL, title, sort key, show flag and creation dates, all kept as
 * strings.
 */
package com.valrobex.tigercloud.bean

data class BannerData(
    val createDate: String,
    val isShow: String,
    val picUrl: String,
    val rotationID: String,
    val sort: String,
    val strCreateDate: String,
    val title: String
)
