/*
 * Immutable pair of a FaceDetailAttributesInfo and a FaceRect, compared by value.
 */
package com.valrobex.tigercloud.bean

data class FaceDetailInfo(
    val FaceDetailAttributesInfo: FaceDetailAttributesInfo,
    val FaceRect: FaceRect
)
