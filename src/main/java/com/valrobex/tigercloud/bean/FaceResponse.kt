/*
 * Immutable record of ten String fields describing an image and its IDs; even flag-like fields
 * such as isBase and status are kept as String.
 */
package com.valrobex.tigercloud.bean

data class FaceResponse(
    val createID: String,
    val imgID: String,
    val imgLocalPath: String,
    val imgName: String,
    val imgType: String,
    val imgURL: String,
    val isBase: String,
    val status: String,
    val type: String,
    val updateID: String
)
