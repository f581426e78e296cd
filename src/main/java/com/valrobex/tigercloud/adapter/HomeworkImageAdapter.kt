/*
 * Shows homework image URLs in a list. Tapping an image opens ScanImageActivity with that image's
 * URL in the IMAGEURL extra.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.utils.glide.GlideUtils

class HomeworkImageAdapter(context: Context) : CommonAdapterListView<String>(context) {

    /**
     * A single Intent is shared by all rows. Each tap overwrites the IMAGEURL extra just before
     * starting the activity, so the activity receives the tapped image's URL.
     */
    val mIntent: Intent

    init {
        mContext = context
        mIntent = Intent(mContext,ScanImageActivity::class.java)
    }

    override fun convert(viewHolder: ViewHolderListView?, url: String?, position: Int) {
        val imageView: ImageView = viewHolder!!.getView(R.id.iv_homework_detail_image)
        GlideUtils.loadNormalImage(url!!, imageView, R.drawable.img_default_image)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The url is captured per bind, so a reused row view sends the image it currently
                // shows.
                mIntent.putExtra(ScanImageActivity.IMAGEURL, url)
                mContext.startActivity(mIntent)
            }
        })
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_homework_detail_image
    }
}
