/*
 * Holds the detail attributes for one face: integer Age, Beauty and Smile values, plus nested
 * objects for emotion, eyes, eyebrows, gender, hair, head pose, skin and other features.
 */
package com.valrobex.tigercloud.bean

data class FaceDetailAttributesInfo(
    val Age: Int,
    val Beauty: Int,
    val Emotion: Emotion,
    val Eye: Eye,
    val Eyebrow: Eyebrow,
    val Gender: Gender,
    val Hair: Hair,
    val Hat: Hat,
    val HeadPose: HeadPose,
    val Mask: Mask,
    val Moustache: Moustache,
    val Mouth: Mouth,
    val Nose: Nose,
    val Shape: Shape,
    val Skin: Skin,
    val Smile: Int
)
