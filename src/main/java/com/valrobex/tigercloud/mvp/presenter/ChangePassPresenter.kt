/*
 * Submits a password change built from a parameter map and passes the UpdatePasswordBean reply to
 * the view.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.UpdatePasswordBean
import com.valrobex.tigercloud.mvp.contract.ChangePassContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class ChangePassPresenter @Inject constructor() : BasePresenter<ChangePassContract.View, ChangePassContract.Model>(), ChangePassContract.Presenter {

    override fun changePass(map: Map<String, String>) {
        // Uses RetrofitManager.doRequest rather than the doRequestFormat used by the other
        // presenters here. A null rxManager skips the call, and a missing model makes mModel!!
        // throw.
        rxManager?.addObserver(RetrofitManager
                .doRequest(mModel!!.changePassRequest(map),
                        object : RxObserverListener<UpdatePasswordBean>(mView) {
                            override fun onSuccess(result: UpdatePasswordBean) {
                                mView?.changePassSuccess(result)
                            }

                        }))
    }
}
