/*
 * Holds a face landmark analysis response as immutable nested value types. The outer wrapper
 * carries one response record with image size, a request id, an error record and a list of
 * per-face landmark sets. Each landmark set groups point lists by facial feature, and every point
 * is an integer X/Y pair.
 */
package com.valrobex.tigercloud.bean

/**
 * 人脸关键点定位
 */
data class AnalyzeFaceMsg(
    val Response: ResponseMsg
) {
    /**
     * Error and FaceShapeSet are both non-nullable fields of the same record, so success and
     * failure share this one shape.
     */
    data class ResponseMsg(
        val FaceModelVersion: String,
        val FaceShapeSet: List<FaceShapeSetMsg>,
        val ImageHeight: Int,
        val ImageWidth: Int,
        val Error: ErrorMsg,
        val RequestId: String
    ) {
        data class ErrorMsg(
            val Code: String,
            val Message: String
        )

        /**
         * Holds one face; each feature is a list of points rather than a single point.
         */
        data class FaceShapeSetMsg(
            val FaceProfile: List<FaceProfile>,
            val LeftEye: List<LeftEye>,
            val LeftEyeBrow: List<LeftEyeBrow>,
            val LeftPupil: List<LeftPupil>,
            val Mouth: List<Mouth>,
            val Nose: List<Nose>,
            val RightEye: List<RightEye>,
            val RightEyeBrow: List<RightEyeBrow>,
            val RightPupil: List<RightPupil>
        )
        /**
         * The nine point classes have identical X/Y fields, but they are distinct types, so equal
         * coordinates from different features never compare equal.
         */
        data class FaceProfile(
            val X: Int,
            val Y: Int
        )

        data class LeftEye(
            val X: Int,
            val Y: Int
        )

        data class LeftEyeBrow(
            val X: Int,
            val Y: Int
        )

        data class LeftPupil(
            val X: Int,
            val Y: Int
        )

        data class Mouth(
            val X: Int,
            val Y: Int
        )

        data class Nose(
            val X: Int,
            val Y: Int
        )

        data class RightEye(
            val X: Int,
            val Y: Int
        )

        data class RightEyeBrow(
            val X: Int,
            val Y: Int
        )

        /**
         * As with every point class, nothing here checks X or Y against ImageWidth or ImageHeight.
         */
        data class RightPupil(
            val X: Int,
            val Y: Int
        )
    }
}
