package com.valrobex.tigercloud.utils.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Image loading through Glide. Every load shows placeholder while it runs, and also when the url
 * is null or empty or the load fails. A view whose activity is finishing or destroyed is left
 * alone, because Glide refuses to start a load for a destroyed activity.
 */
object GlideUtils {

    /**
     * Loads url as it is, with no transformation.
     */
    fun loadNormalImage(url: String?, imageView: ImageView, placeholder: Int) {
        if (!canLoad(imageView)) return
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .into(imageView)
    }

    /**
     * Loads url cropped to a circle. The placeholder is shown as the drawable is.
     */
    fun loadCircleImage(url: String?, imageView: ImageView, placeholder: Int) {
        if (!canLoad(imageView)) return
        Glide.with(imageView)
            .load(url)
            .circleCrop()
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .into(imageView)
    }

    /**
     * Loads url cropped to a circle. When the url is missing or fails, the placeholder is put
     * through the same circle crop, so a square default image shows round too.
     */
    fun loadNormalCircleImage(url: String?, imageView: ImageView, placeholder: Int) {
        if (!canLoad(imageView)) return
        val requestManager = Glide.with(imageView)
        requestManager
            .load(url)
            .circleCrop()
            .placeholder(placeholder)
            .error(requestManager.load(placeholder).circleCrop())
            .into(imageView)
    }

    /**
     * Shows a bitmap held in memory. Glide does not cache it on disk.
     */
    fun loadBitmapImage(bitmap: Bitmap, imageView: ImageView, placeholder: Int) {
        if (!canLoad(imageView)) return
        Glide.with(imageView)
            .load(bitmap)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }

    private fun canLoad(imageView: ImageView): Boolean {
        val activity = findActivity(imageView.context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
