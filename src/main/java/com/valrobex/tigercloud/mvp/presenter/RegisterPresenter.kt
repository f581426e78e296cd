/*
 * Sends registration and password-reset requests and hands the server response to the view. Both
 * calls use RetrofitManager.doRequest, so each listener is typed to the full response object and
 * the view decides how to read its status.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.mvp.contract.RegisterContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class RegisterPresenter @Inject constructor() : BasePresenter<RegisterContract.View, RegisterContract.Model>(), RegisterContract.Presenter {

    override fun register(map: Map<String, String>) {
       rxManager?.addObserver(
               RetrofitManager.doRequest(mModel!!.registerRequest(map),
                       object : RxObserverListener<RegisterResponse>(mView) {
                           public override fun onSuccess(result: RegisterResponse) {
                               mView?.registerSuccess(result)
                           }
                       }))
    }

    /**
     * The view is told of any result that reaches onSuccess, whatever status code it carries;
     * failures go to the handling in the RxObserverListener base class built with mView.
     */
    override fun findPassword(phone: String, password: String) {
        rxManager?.addObserver(
               RetrofitManager.doRequest(mModel!!.findPasswordRequest(phone, password),
                       object : RxObserverListener<BaseResponse<Any>>(mView) {
                           public override fun onSuccess(result: BaseResponse<Any>) {
                               mView?.findPasswordSuccess(result)
                           }
                       }))
    }
}
