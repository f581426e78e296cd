/*
 * Requests the class record list for a date and a leave list for a filter map. Each request goes
 * through the model and RetrofitManager.doRequestFormat, and each parsed result is passed to its
 * own view callback.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.AllClassRecord
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.mvp.contract.AllClassRecordContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class AllClassRecordPresenter @Inject constructor() : BasePresenter<AllClassRecordContract.View, AllClassRecordContract.Model>(), AllClassRecordContract.Presenter {

    /**
     * No parsing or checking of the date happens here; the string goes to the model unchanged.
     */
    override fun getAllClassRecord(date: String) {
        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getAllClassRecordRequest(date),
                        object : RxObserverListener<List<AllClassRecord>>(mView) {
                            override fun onSuccess(result: List<AllClassRecord>) {
                                mView?.getAllClassRecordSuccess(result)
                            }
                        }))
    }

    /**
     * The map is forwarded as given, and the LeaveList result is reported through
     * getStLeaveListSuccess. A null rxManager skips the request entirely, and a missing model
     * makes mModel!! throw.
     */
    override fun getLeaveLis(map: Map<String, String>) {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getLeaveLisRequest(map),
                        object : RxObserverListener<LeaveList>(mView) {
                            override fun onSuccess(result: LeaveList) {
                                mView?.getStLeaveListSuccess(result)
                            }
                        }))
    }
}
