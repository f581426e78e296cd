/*
 * Performs login and stores the returned access token under the preference key TOKEN before
 * notifying the view.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.mvp.contract.TransparentContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import com.valrobex.tigercloud.utils.PreferencesUtil

import javax.inject.Inject

class TransparentPresenter @Inject constructor() :
    BasePresenter<TransparentContract.View, TransparentContract.Model>(),
    TransparentContract.Presenter {

    override fun login(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequest(mModel!!.loginRequest(map),
                object : RxObserverListener<LoginResponse>(mView) {
                    override fun onSuccess(result: LoginResponse) {
                        // Saving comes first, so the token is persisted regardless of what happens
                        // in the view call that follows.
                        PreferencesUtil.saveValue("TOKEN", result.access_token)
                        // This uses !! rather than a safe call, so the view must still be attached
                        // when login succeeds.
                        mView!!.loginSuccess(result)
                    }
                })
        )
    }

}
