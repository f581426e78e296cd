/*
 * Fetches food details by forwarding the caller's map to the model, running the request through
 * RetrofitManager.doRequestFormat, and passing the resulting list to the view.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.FoodDetail
import com.valrobex.tigercloud.mvp.contract.FoodContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class FoodPresenter @Inject constructor() :
        BasePresenter<FoodContract.View, FoodContract.Model>(),
        FoodContract.Presenter {
    override fun getFoodDetail(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getFoodDetailRequest(map), object : RxObserverListener<List<FoodDetail>>(mView) {
                    override fun onSuccess(result: List<FoodDetail>) {
                        // Unlike the family lists, this list is handed over as received, not
                        // copied. A null mView drops it.
                        mView?.getFoodDetailSuccess(result)
                    }
                })
        )
    }
}
