package com.valrobex.tigercloud.utils

import android.graphics.Bitmap
import android.graphics.Matrix

object ImageUtils {

    /**
     * Returns bitmap turned clockwise by angle degrees. A multiple of 360 returns the same bitmap;
     * otherwise a new bitmap is made and the original is left as it is.
     */
    fun rotateBitmap(bitmap: Bitmap, angle: Int): Bitmap {
        if (angle % 360 == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
