/*
 * Holds an Image string and the NeedQualityDetection and NeedFaceAttributes integers.
 */
package com.valrobex.tigercloud.bean

data class DetectFace(
    val Image: String,
    val NeedQualityDetection: Int,
    val NeedFaceAttributes: Int
)
