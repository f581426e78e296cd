/*
 * Shows a single image in full screen. The image is loaded with Glide from a URL passed in the
 * launching intent. startEvents reads the URL and hands it to initView, which loads the image and
 * sets up a long-press handler only when a URL is present.
 */
package com.valrobex.tigercloud.activity

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseActivity
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.activity_scan_image.*

class ScanImageActivity : BaseActivity() {

    override fun getContentViewLayoutId(): Int = R.layout.activity_scan_image

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
    }

    override fun startEvents() {
        val imageUrl = intent.getStringExtra(IMAGEURL)
        initView(imageUrl)
    }

    private fun initView(imageUrl : String?){
        // With a null URL nothing is loaded and long-press does nothing. The back button is still
        // set up.
        imageUrl?.let {
            GlideUtils.loadNormalImage(imageUrl, iv_scan, R.drawable.img_default_image)
            iv_scan.setOnLongClickListener {
                saveNetImage(imageUrl)
                // Returning true consumes the long-press, so no further long-click handling runs.
                true
            }
        }
        img_scan_back.setOnClickListener {
            this.finish()
        }
    }

    private fun saveNetImage(imageUrl : String){
    }

    companion object {

        /**
         * Intent key under which callers pass the image URL.
         */
        val IMAGEURL = "IMAGEURL"
    }
}
