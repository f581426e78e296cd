/*
 * Supplies images for HTML rendered into a TextView. For each image source, it returns an empty
 * URLDrawable at once while Glide loads the URL in the background. When the load finishes, the
 * listener sizes the placeholder to the image's intrinsic width and height and hands it the loaded
 * drawable. It then re-sets the TextView's text.
 */
package com.valrobex.tigercloud.html

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 *@描述 图片获取器，负责下载网络图片
 */
class URLImageGetter(c: Context, tv: TextView) : Html.ImageGetter {

    private var mContext: Context = c
    private var mTv: TextView = tv
    private val targets = ArrayList<Target<*>>()

    /**
     * Html calls this once per image tag while building its Spanned. The placeholder is returned
     * before the image is known, and submit() keeps the Glide load from blocking this call.
     */
    override fun getDrawable(source: String): Drawable? {
        val urlDrawable = URLDrawable()
        Log.i("TTTTTT", "getDrawable")
        Log.i("TTTTTT", "source:$source")
        var drawable: Drawable? = null

        Glide.with(mContext)
            .asDrawable()
            .load(source)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    drawable = resource
                    Log.i("TTTTTT", "getDrawable：$resource")
                    urlDrawable.setBounds(0, 0, resource!!.intrinsicWidth, resource!!.intrinsicHeight)
                    urlDrawable.setDrawable(resource)
                    // Lays the TextView out again so the filled placeholder shows at its new size.
                    mTv.post { mTv.text = mTv.text }
                    // Returning false lets Glide carry on with its normal delivery of the
                    // resource.
                    return false
                }

                // On failure the placeholder never receives a drawable and the text is not re-set.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

            }).submit()

        return urlDrawable
    }
}
