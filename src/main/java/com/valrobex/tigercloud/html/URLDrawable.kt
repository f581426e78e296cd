package com.valrobex.tigercloud.html

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Placeholder that Html lays out at once; it draws nothing until setDrawable gives it the loaded
 * image, which is then drawn in this drawable's bounds.
 */
class URLDrawable : Drawable() {

    private var mDrawable: Drawable? = null

    fun setDrawable(drawable: Drawable?) {
        mDrawable = drawable
        drawable?.bounds = bounds
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        mDrawable?.bounds = bounds
    }

    override fun draw(canvas: Canvas) {
        mDrawable?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        mDrawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mDrawable?.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = mDrawable?.opacity ?: PixelFormat.TRANSPARENT
}
