/*
 * Drives the leave application screen: it loads the teachers a student can apply to, then submits
 * the application. Each call registers a RetrofitManager observer with rxManager and forwards the
 * success result to the view.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.TeacherOfLeave
import com.valrobex.tigercloud.mvp.contract.LeaveApplyContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class LeaveApplyPresenter @Inject constructor() : BasePresenter<LeaveApplyContract.View, LeaveApplyContract.Model>(), LeaveApplyContract.Presenter {


    /**
     * studID is passed straight to the model; a null rxManager skips the whole request, including
     * the model call.
     */
    override fun getLeaveOfTeacherList(studID: String) {
        //获取任课老师
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getLeaveOfTeacherListRequest(studID),
                object : RxObserverListener<List<TeacherOfLeave>>(mView) {
                    override fun onSuccess(result: List<TeacherOfLeave>) {
                        mView?.getTeacherListSuccess(result)
                    }
                }
        ))
    }

    override fun applyLeave(map: Map<String, String>) {
        //申请请假
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.applyLeaveRequest(map),
                object : RxObserverListener<BaseResponse<Any>>(mView){
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.applySuccess(result)
                    }
                }
        ))
    }
}
