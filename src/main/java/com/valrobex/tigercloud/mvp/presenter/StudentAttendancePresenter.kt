/*
 * Relays attendance-screen actions to the model and hands the results back to the view. Each
 * method builds a request from mModel, wraps it with RetrofitManager and a one-off
 * RxObserverListener bound to mView, and registers that observer with rxManager. The listener's
 * success handler forwards the result to one matching view callback. The whole call sits behind
 * rxManager?., so nothing is built or sent when rxManager is null. mModel must be set before any
 * call, or the !! throws.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.mvp.contract.StudentAttendanceContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class StudentAttendancePresenter @Inject constructor() : BasePresenter<StudentAttendanceContract.View, StudentAttendanceContract.Model>(), StudentAttendanceContract.Presenter {
    override fun feedback(map: Map<String, String>) {
        // feedback goes through doRequest, so its listener receives the full BaseResponse rather
        // than a bare payload.
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.feedbackRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView){
            override fun onSuccess(result: BaseResponse<Any>) {
                mView!!.feedbackSuccess(result)
            }
        }))
    }

    override fun getFamilyList(userId: String, studentId: String) {
        val map = mutableMapOf<String, String>()
        // The ids are sent under these two keys exactly as spelled, and nothing here checks them
        // for blank values.
        map["userID"] = userId
        map["studID"] = studentId
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getFamilyListRequest(map), object : RxObserverListener<List<Family>>(mView){
            override fun onSuccess(result: List<Family>) {
                mView?.getFamilyListSuccess(result)
            }
        }))
    }

    override fun getStudentAttendance(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getStudentAttendanceRequest(map), object : RxObserverListener<StudentAttendance>(mView){
            override fun onSuccess(result: StudentAttendance) {
                mView?.getStudentAttendanceSuccess(result)
            }
        }))
    }
}
