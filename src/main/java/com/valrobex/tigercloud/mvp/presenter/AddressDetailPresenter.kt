/*
 * Fetches one address detail record for an id and type through the model and hands the parsed
 * AddressDetail to the view's success callback.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.AddressDetail
import com.valrobex.tigercloud.mvp.contract.AddressDetailContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class AddressDetailPresenter @Inject constructor() : BasePresenter<AddressDetailContract.View, AddressDetailContract.Model>(), AddressDetailContract.Presenter {

    override fun getAddressDetail(id: String, type: String) {

        // The call is skipped entirely if rxManager is null. mModel!! throws when the model is
        // missing, and the result is dropped if the view is null.
        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getAddressDetailRequest(id, type),
                        object : RxObserverListener<AddressDetail>(mView) {
                            override fun onSuccess(result: AddressDetail) {
                                mView?.getAddressDetailSuccess(result)
                            }
                        }))

    }
}
