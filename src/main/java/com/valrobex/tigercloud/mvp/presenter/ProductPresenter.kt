/*
 * Loads a single product by code for a student and passes it to the product view. The request is
 * registered with rxManager, and only success is handled here.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.Product
import com.valrobex.tigercloud.mvp.contract.ProductContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class ProductPresenter @Inject constructor() : BasePresenter<ProductContract.View, ProductContract.Model>(), ProductContract.Presenter {
    /**
     * The code and student id go to the model in that order. The view gets the result through
     * getProductSuccess if it is still attached.
     */
    override fun getProduct(code: String, studentId: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getProductRequest(code, studentId), object: RxObserverListener<Product>(mView){
                    override fun onSuccess(result: Product) {
                        mView?.getProductSuccess(result)
                    }
                })
        )
    }
}
