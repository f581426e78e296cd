/*
 * Loads the payment record list for the payment record view. The request is registered with
 * rxManager, and the list is passed to the view only on success.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.PayRecord
import com.valrobex.tigercloud.mvp.contract.PayRecordContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class PayRecordPresenter @Inject constructor() : BasePresenter<PayRecordContract.View, PayRecordContract.Model>(), PayRecordContract.Presenter {
    /**
     * No parameters are taken, so the model request alone decides whose records are fetched.
     */
    override fun getPayRecord() {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getPayRecordRequest(), object: RxObserverListener<List<PayRecord>>(mView){
                    override fun onSuccess(result: List<PayRecord>) {
                        mView?.getPayRecordSuccess(result)
                    }
                })
        )
    }
}
