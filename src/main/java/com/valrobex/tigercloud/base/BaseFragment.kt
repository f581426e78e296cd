package com.valrobex.tigercloud.base

import android.os.Bundle

import com.valrobex.tigercloud.app.TigerApplication

import javax.inject.Inject

/**
 * A screen fragment with a presenter and a model: both are injected and joined before the fragment
 * is created, and the presenter lets go of its requests when the fragment is destroyed.
 */
abstract class BaseFragment<P : BaseContract.BasePresenter, M : BaseContract.BaseModel> : BaseLazyFragment() {

    @Inject
    @JvmField
    var mPresenter: P? = null
    @Inject
    @JvmField
    var mModel: M? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        initDaggerInject(TigerApplication.mApplicationComponent)
        if (mPresenter != null)
            mPresenter!!.attachViewModel(this, mModel!!)
        super.onCreate(savedInstanceState)
    }

    override fun startEvents() {
        startFragmentEvents()
    }

    /**
     * The fragment's own start, once its view exists.
     */
    abstract fun startFragmentEvents()

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }
}
