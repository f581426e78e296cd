package com.valrobex.tigercloud.base

import com.valrobex.tigercloud.net.RxManager

/**
 * Holds the screen and model a presenter works with, and the requests it has started, which are
 * disposed of when the screen goes.
 */
abstract class BasePresenter<V : BaseContract.BaseView, M : BaseContract.BaseModel> : BaseContract.BasePresenter {

    protected var mView: V? = null
    protected var mModel: M? = null
    protected var rxManager: RxManager? = RxManager()

    @Suppress("UNCHECKED_CAST")
    override fun attachViewModel(view: BaseContract.BaseView, model: BaseContract.BaseModel) {
        mView = view as V
        mModel = model as M
    }

    override fun onDestroy() {
        rxManager?.clear()
        mView = null
        mModel = null
    }
}
