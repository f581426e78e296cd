package com.valrobex.tigercloud.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Camera preview clipped to a rounded outline; setRadius sets the corner radius and turnRound
 * applies it. A radius of at least half the side clips to a circle.
 */
class RoundTextureView : TextureView {

    private var radius = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val r = Math.min(radius, Math.min(view.width, view.height) / 2)
                outline.setRoundRect(0, 0, view.width, view.height, r.toFloat())
            }
        }
        clipToOutline = true
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    /**
     * Clips the preview again with the radius last set.
     */
    fun turnRound() {
        invalidateOutline()
    }
}
