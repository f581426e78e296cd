package com.valrobex.tigercloud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R

/**
 * Border laid over the round camera preview: a rounded outline whose corner radius is set with
 * setRadius; a radius of at least half the side draws a circle.
 */
class RoundBorderView(context: Context) : View(context) {

    private var radius = 0
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
        paint.color = ContextCompat.getColor(context, R.color.color_blue_light)
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    /**
     * Redraws the border with the radius last set.
     */
    fun turnRound() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        val r = Math.min(radius.toFloat(), Math.min(rect.width(), rect.height()) / 2)
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
