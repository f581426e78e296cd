/*
 * Serves a family screen that only reads data. getFamilyList and getRelation build the same
 * parameter maps as the management presenter, send the model's request through
 * RetrofitManager.doRequestFormat, and return results to the view. Each request is registered with
 * rxManager, and nothing is kept between calls.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.mvp.contract.FamilyContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import java.util.LinkedHashMap

import javax.inject.Inject

class FamilyPresenter @Inject constructor() :
        BasePresenter<FamilyContract.View, FamilyContract.Model>(),
        FamilyContract.Presenter {

    override fun getFamilyList(userId: String, studentId: String) {
        val map = LinkedHashMap<String, String>()
        map["userID"] = userId
        map["studID"] = studentId
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getFamilyListRequest(map), object : RxObserverListener<List<Family>>(mView) {
                    override fun onSuccess(result: List<Family>) {
                        // The view gets a fresh mutable copy of the list. It is dropped if mView
                        // is null.
                        mView?.getFamilyListSuccess(result.toMutableList())
                    }
                })
        )
    }

    override fun getRelation(pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are passed exactly as given, with no check for zero or negative
        // values.
        val map = LinkedHashMap<String, Int>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getRelationRequest(map), object : RxObserverListener<RelationBean>(mView) {
                    override fun onSuccess(result: RelationBean) {
                        mView?.getRelationSuccess(result)
                    }
                })
        )
    }

}
