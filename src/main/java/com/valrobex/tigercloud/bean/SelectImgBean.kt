/*
 * Immutable record of one image's local path, remote URLs, status and create/update metadata;
 * every field, including flags and dates, is a String.
 */
package com.valrobex.tigercloud.bean

data class SelectImgBean(
    val createDate: String,
    val createID: String,
    val effective: String,
    val imgID: String,
    val imgLocalPath: String,
    val imgType: String,
    val imgURL: String,
    val isBase: String,
    val qiNiuImgURL: String,
    val status: String,
    val type: String,
    val updateDate: String,
    val updateID: String
)
