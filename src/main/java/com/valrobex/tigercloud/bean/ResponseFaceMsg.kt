/*
 * Immutable holder for a face-analysis result: per-face details, model version, image size, error,
 * request ID.
 */
package com.valrobex.tigercloud.bean

data class ResponseFaceMsg(
    val FaceDetailInfos: List<FaceDetailInfo>,
    val FaceModelVersion: String,
    val ImageHeight: Int,
    val ImageWidth: Int,
    val Error:ErrorMsg,
    val RequestId: String
)
