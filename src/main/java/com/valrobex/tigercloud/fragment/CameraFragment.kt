package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle

import com.valrobex.tigercloud.activity.CameraActivity
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.view.MultipleStatusView

/**
 * The camera in CommonFragmentActivity: it opens the app's capture screen, CameraActivity, and
 * closes with it, handing its result (the photo's "takePath" and "angle") to the hosting activity's
 * caller.
 */
class CameraFragment : BaseLazyFragment() {

    companion object {
        val TAG: String = CameraFragment::class.java.simpleName
        private const val CAMERA_REQUEST_CODE = 1

        fun getInstance(title: String): CameraFragment {
            val fragment = CameraFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(mContext, CameraActivity::class.java), CAMERA_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE) {
            activity?.setResult(resultCode, data)
            AppManager.finishActivity(activity)
        }
    }

    override fun getContentViewLayoutId(): Int = 0

    override fun startEvents() {
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserInvisible() {
    }
}
