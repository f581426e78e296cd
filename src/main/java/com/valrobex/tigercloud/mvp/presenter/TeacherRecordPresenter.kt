/*
 * Fetches a teacher's records for either a month or a day. Both methods send the same model
 * request, getRecordRequest. They differ only in which view callback receives the TeacherRecord,
 * so the contents of the map alone decide which period is queried.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.TeacherRecord
import com.valrobex.tigercloud.mvp.contract.TeacherRecordContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class TeacherRecordPresenter @Inject constructor() :
    BasePresenter<TeacherRecordContract.View, TeacherRecordContract.Model>(),
    TeacherRecordContract.Presenter {

    override fun getRecordOfMonth(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(mModel!!.getRecordRequest(map),
                object : RxObserverListener<TeacherRecord>(mView) {
                    override fun onSuccess(result: TeacherRecord) {
                        mView?.getRecordOfMonthSuccess(result)
                    }
                })
        )
    }

    override fun getRecordOfDay(map: Map<String, String>) {
        // This uses the same request as getRecordOfMonth. If a month query and a day query run
        // together, each result still reaches its own callback, because each call creates its own
        // observer.
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(mModel!!.getRecordRequest(map),
                object : RxObserverListener<TeacherRecord>(mView) {
                    override fun onSuccess(result: TeacherRecord) {
                        mView?.getRecordOfDaySuccess(result)
                    }
                })
        )
    }

}
