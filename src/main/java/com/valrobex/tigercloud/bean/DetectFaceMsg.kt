package com.valrobex.tigercloud.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply of the Tencent cloud DetectFace call (API 3.0, version 2018-03-01), keeping the fields the
 * face check reads. The service writes PascalCase keys, hence the @SerializedName on each. On
 * failure Response holds Error and no FaceInfos.
 */
data class DetectFaceMsg(
    @SerializedName("Response") val response: ResponseMsg?
) {
    data class ResponseMsg(
        @SerializedName("ImageWidth") val imageWidth: Int,
        @SerializedName("ImageHeight") val imageHeight: Int,
        // Declared non-null for the face check's direct reads, but Gson leaves it null in an error
        // reply, so reach it through a safe call first.
        @SerializedName("FaceInfos") val faceInfos: List<FaceInfo>,
        @SerializedName("Error") val error: ResponseError?
    ) {
        /**
         * One detected face: its box in pixels of the sent image, and the attributes and quality
         * asked for with NeedFaceAttributes and NeedQualityDetection.
         */
        data class FaceInfo(
            @SerializedName("X") val x: Int,
            @SerializedName("Y") val y: Int,
            @SerializedName("Width") val width: Int,
            @SerializedName("Height") val height: Int,
            @SerializedName("FaceAttributesInfo") val faceAttributesInfo: FaceAttributesInfo,
            @SerializedName("FaceQualityInfo") val faceQualityInfo: FaceQualityInfo
        )

        /**
         * Pitch, Yaw and Roll are the head's angles in degrees.
         */
        data class FaceAttributesInfo(
            @SerializedName("EyeOpen") val eyeOpen: Boolean,
            @SerializedName("Pitch") val pitch: Int,
            @SerializedName("Yaw") val yaw: Int,
            @SerializedName("Roll") val roll: Int,
            @SerializedName("Mask") val mask: Boolean
        )

        /**
         * Scores from 0 to 100.
         */
        data class FaceQualityInfo(
            @SerializedName("Score") val score: Int,
            @SerializedName("Sharpness") val sharpness: Int,
            @SerializedName("Brightness") val brightness: Int,
            @SerializedName("Completeness") val completeness: Completeness
        )

        /**
         * How complete (not covered) each part of the face is, from 0 to 100.
         */
        data class Completeness(
            @SerializedName("Eyebrow") val eyebrow: Int,
            @SerializedName("Eye") val eye: Int,
            @SerializedName("Nose") val nose: Int,
            @SerializedName("Cheek") val cheek: Int,
            @SerializedName("Mouth") val mouth: Int,
            @SerializedName("Chin") val chin: Int
        )

        data class ResponseError(
            @SerializedName("Message") val message: String
        )
    }
}
