/*
 * Loads leave lists for the view in two forms, teacher-side and student-side. Both share the
 * LeaveList result type and differ only in the model request and the view callback. Each call
 * wraps the request with RetrofitManager.doRequestFormat, attaches an RxObserverListener bound to
 * the view, and registers it with rxManager.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.mvp.contract.LeaveContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

/**
 * Description:请假信息
 */
class LeavePresenter @Inject constructor() : BasePresenter<LeaveContract.View, LeaveContract.Model>(), LeaveContract.Presenter {

    override fun getLeaveOfTeacherList(map:Map<String, String>) {
        // mModel!! throws if the model was not set before this call.
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getLeaveOfTeacherRequest(map),
                object : RxObserverListener<LeaveList>(mView) {
                    override fun onSuccess(result: LeaveList) {
                        mView?.getLeaveOfTeacherSuccess(result)
                    }
                }
        ))
    }

    override fun getLeaveOfStudentList(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getLeaveOfStudentRequest(map),
                object : RxObserverListener<LeaveList>(mView) {
                    override fun onSuccess(result: LeaveList) {
                        mView?.getLeaveOfStudentSuccess(result)
                    }
                }
        ))
    }
}
