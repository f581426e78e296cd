/*
 * Base activity for presenter-model screens: Dagger fills mPresenter and mModel, and the presenter
 * is then bound to this view and the model. Errors appear in a top tip dialog, and the loading
 * hooks do nothing here. onDestroy passes the end of the lifecycle on to the presenter.
 */
package com.valrobex.tigercloud.base

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.view.TopTipDialog

import javax.inject.Inject

import kotlin.jvm.JvmField

abstract class BaseMVPActivity<P : BaseContract.BasePresenter, M : BaseContract.BaseModel> : BaseActivity(), BaseContract.BaseView {

    /**
     * Filled by initDaggerInject; stays null if the component does not provide it.
     */
    @Inject
    @JvmField
    var mPresenter: P? = null
    @Inject
    @JvmField
    var mModel: M? = null

    protected var tipDialog: TopTipDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and attachment run before super.onCreate, so the presenter is ready before
        // BaseActivity's own onCreate runs.
        initDaggerInject(TigerApplication.mApplicationComponent)
        if (mPresenter != null)
            // Requires mModel to be injected whenever mPresenter is, or !! throws.
            mPresenter!!.attachViewModel(this, mModel!!)
        tipDialog = TopTipDialog(this)
        super.onCreate(savedInstanceState)
    }

    protected fun showDialog(success: Boolean, msg: String) {
        if (success) {
            tipDialog!!.setMessageColor(ContextCompat.getColor(this, R.color.tip_txt_success_color))
            tipDialog!!.setBackground(ContextCompat.getColor(this, R.color.tip_txt_success_bg))
        } else {
            tipDialog!!.setMessageColor(ContextCompat.getColor(this, R.color.tip_txt_fail_color))
            tipDialog!!.setBackground(ContextCompat.getColor(this, R.color.tip_txt_fail_bg))
        }
        tipDialog!!.setMessage(msg)
        tipDialog!!.show()
    }

    override fun showLoading() {

    }

    override fun showDialogLoading(msg: String) {

    }

    override fun dismissDialogLoading() {

    }

    override fun showBusinessError(error: ErrorBean) {
        showDialog(false, error.msg)
    }

    override fun showException(error: ErrorBean) {
        // Codes equal to the network error constant, compared as strings, show no tip.
        if (error.code != RetrofitException.NETWORD_ERROR.toString()) {
            showDialog(false, error.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null)
            // The presenter is told only after super.onDestroy has run.
            mPresenter!!.onDestroy()
    }
}
