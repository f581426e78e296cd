/*
 * Shows picked Bitmaps as thumbnails, each with a delete icon. A tap on the icon only reports the
 * row's position to IClickListener, so removing the bitmap and refreshing the list is up to the
 * listener.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.interfaces.IClickListener
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.utils.glide.GlideUtils

class HomeworkAddAdapter(context: Context) : CommonAdapter<Bitmap>(context) {

    /**
     * Optional. Delete taps are ignored until setOnClickListener supplies it.
     */
    private var iClickListener: IClickListener? = null

    override fun convert(holder: ViewHolder?, t: Bitmap?, position: Int) {
        val imageView: ImageView = holder!!.getView<View>(R.id.iv_homework_add_image) as ImageView
        val deleteImage: ImageView = holder.getView(R.id.img_delete) as ImageView
        GlideUtils.loadBitmapImage(t!!, imageView, R.drawable.img_default_image)
        // The listener captures position at bind time and is reattached on every bind, so the
        // reported index matches the list as it was last bound.
        deleteImage.setOnClickListener {
            if (iClickListener != null) {
                iClickListener!!.onClicked(position)
            }
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_add_image
    }

    fun setOnClickListener(iClickListener: IClickListener) {
        this.iClickListener = iClickListener
    }
}
