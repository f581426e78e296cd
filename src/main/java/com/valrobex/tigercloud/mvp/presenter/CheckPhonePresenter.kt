/*
 * Looks up a phone number and sends it a verification code. Both requests are built by the model,
 * run through RetrofitManager.doRequest and registered with rxManager, in the same way as the
 * other presenters.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.CheckPhoneContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class CheckPhonePresenter @Inject constructor() : BasePresenter<CheckPhoneContract.View, CheckPhoneContract.Model>(), CheckPhoneContract.Presenter {
    override fun checkPhone(phone: String) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.checkPhoneRequest(phone), object : RxObserverListener<UserMsg>(mView) {
            override fun onSuccess(result: UserMsg) {
                mView!!.checkPhoneSuccess(result)
            }

            // super.onError runs first so the listener's default error handling still happens. The
            // same Throwable then goes to checkPhoneError, so the view can react to a failed
            // lookup in its own way.
            override fun onError(e: Throwable) {
                super.onError(e)
                mView!!.checkPhoneError(e)
            }
        }))
    }

    override fun sendCode(phone: String) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.sendCodeRequest(phone), object :
            RxObserverListener<PhoneCodeResponse>(mView) {
            override fun onSuccess(result: PhoneCodeResponse) {
                mView!!.sendCodeSuccess(result)
            }
        }))
    }

}
