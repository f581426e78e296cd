package com.valrobex.tigercloud.view

import android.view.View
import android.widget.ImageView

import com.bigkoo.convenientbanner.holder.Holder
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 * One home banner page, inflated from R.layout.banner; the page's item is its image URL.
 */
class LocalImageHolderView(itemView: View) : Holder<String>(itemView) {

    private var imageView: ImageView? = null

    override fun initView(itemView: View) {
        imageView = itemView.findViewById(R.id.iv_banner)
    }

    override fun updateUI(data: String?) {
        val iv = imageView ?: return
        GlideUtils.loadNormalImage(data, iv, R.drawable.img_default_image)
    }
}
