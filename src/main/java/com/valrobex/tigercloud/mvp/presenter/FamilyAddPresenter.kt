/*
 * Adds a family member and pages through relation data. addFamily forwards the caller's string map
 * through RetrofitManager.doRequest. getRelation builds its own paging map and uses
 * doRequestFormat. Each result goes to the matching view callback.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.mvp.contract.FamilyAddContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import java.util.LinkedHashMap
import javax.inject.Inject

class FamilyAddPresenter @Inject constructor() : BasePresenter<FamilyAddContract.View, FamilyAddContract.Model>(), FamilyAddContract.Presenter {
    override fun addFamily(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.addFamilyRequest(map), object :
            RxObserverListener<BaseResponse<Any>>(mView) {
            override fun onSuccess(result: BaseResponse<Any>) {
                mView?.addFamilySuccess(result)
            }
        }))
    }

    override fun getRelation(pageNum: Int, pageSize: Int) {
        // A LinkedHashMap keeps insertion order, so pageNum always comes first and pageSize
        // second. The values stay Int rather than String; for example, getRelation(1, 20) gives
        // {pageNum=1, pageSize=20}.
        val map = LinkedHashMap<String, Int>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getRelationRequest(map), object :
            RxObserverListener<RelationBean>(mView) {
            override fun onSuccess(result: RelationBean) {
                mView?.getRelationSuccess(result)
            }
        }))
    }

}
