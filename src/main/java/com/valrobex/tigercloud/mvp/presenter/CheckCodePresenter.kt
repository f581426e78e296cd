/*
 * Sends phone-code screen requests and reports their results. Each method asks the injected model
 * for a request, passes it to RetrofitManager.doRequest with an RxObserverListener built around
 * mView, and registers the result with rxManager. Each success result goes straight to the
 * matching view callback. No method overrides onError, so failures are left to the listener's own
 * handling.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.mvp.contract.CheckCodeContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class CheckCodePresenter @Inject constructor() : BasePresenter<CheckCodeContract.View, CheckCodeContract.Model>(), CheckCodeContract.Presenter {
    override fun changePhone(map: Map<String, String>) {
        // When rxManager is null, the safe call skips its whole argument, so no request is built
        // and mModel!! is never evaluated. Otherwise mModel must already be set, or this throws
        // NullPointerException.
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.changePhoneRequest(map), object :
            RxObserverListener<BaseResponse<Any>>(mView) {
            override fun onSuccess(result: BaseResponse<Any>) {
                mView?.changePhoneSuccess(result)
            }
        }))
    }

    override fun register(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.registerRequest(map), object :
            RxObserverListener<RegisterResponse>(mView) {
            override fun onSuccess(result: RegisterResponse) {
                mView?.registerSuccess(result)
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

    /**
     * phone, key and code go to the model together as one request, and key is passed through
     * exactly as the caller gave it.
     */
    override fun checkCode(phone: String, key: String, code: String) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.checkCodeRequest(phone, key, code), object :
            RxObserverListener<BaseResponse<Any>>(mView) {
            override fun onSuccess(result: BaseResponse<Any>) {
                mView!!.checkCodeSuccess(result)
            }
        }))
    }


}
