/*
 * Submits a help message: the HelpMessage object goes to the model unchanged, the request runs
 * through RetrofitManager.doRequest, and the response is reported to the view on success.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.request.HelpMessage
import com.valrobex.tigercloud.mvp.contract.HelpContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class HelpPresenter @Inject constructor() :
        BasePresenter<HelpContract.View, HelpContract.Model>(),
        HelpContract.Presenter {

    override fun commitHelp(msg: HelpMessage) {
        // The request is built and registered only when rxManager exists. mModel!! throws if no
        // model is attached.
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.commitHelpRequest(msg), object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.commitHelpSuccess(result)
                    }
                })
        )
    }
}
