/*
 * Loads the family list and the product list for the product list screen. Each request is
 * registered with rxManager, which skips the call when rxManager is null. Only success results
 * reach the view. Unlike the other presenters, getFamilyList builds its own query map.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.ProductListBean
import com.valrobex.tigercloud.mvp.contract.ProductListContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import java.util.LinkedHashMap
import javax.inject.Inject

class ProductListPresenter @Inject constructor() : BasePresenter<ProductListContract.View, ProductListContract.Model>(), ProductListContract.Presenter {

    override fun getFamilyList(userId: String, studentId: String) {
        // A LinkedHashMap keeps the parameters in insertion order, so userID always comes before
        // studID.
        val map = LinkedHashMap<String, String>()
        // The keys "userID" and "studID" are written here exactly as they go to the model request.
        // Changing their spelling changes the request.
        map.put("userID", userId)
        map.put("studID", studentId)
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getFamilyListRequest(map), object : RxObserverListener<List<Family>>(mView){
                    override fun onSuccess(result: List<Family>) {
                        mView?.getFamilyListSuccess(result)
                    }
                })
        )
    }

    /**
     * The school id goes to the model as a bare string. Success hands the product list to
     * getProductListSuccess.
     */
    override fun getProductList(schoolId: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getProductListRequest(schoolId), object : RxObserverListener<List<ProductListBean>>(mView){
                    override fun onSuccess(result: List<ProductListBean>) {
                        mView?.getProductListSuccess(result)
                    }
                })
        )
    }

}
