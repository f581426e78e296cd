/*
 * Looks up a student by code, binds a student by id and reads a school's details, passing each
 * result to the view. Each request is wrapped by RetrofitManager and registered with rxManager,
 * the same path as the other presenters.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.StudentMsgByCode
import com.valrobex.tigercloud.mvp.contract.StudentAddContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class StudentAddPresenter @Inject constructor() : BasePresenter<StudentAddContract.View, StudentAddContract.Model>(), StudentAddContract.Presenter {

    /**
     * The code is passed unchanged to the model; the result reaches the view only when rxManager
     * is present and mView is still set.
     */
    override fun getStudentMsg(studentCode: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getStudentMsgRequest(studentCode),
                       object : RxObserverListener<StudentMsgByCode>(mView) {
                           public override fun onSuccess(result: StudentMsgByCode) {
                               mView?.getStudentMsgSuccess(result)
                           }
                       }))
    }

    /**
     * bindStudent uses doRequest, so the view gets the full BaseResponse and must check its status
     * itself; every result that reaches onSuccess is forwarded.
     */
    override fun bindStudent(studentId: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequest(mModel!!.bindStudentRequest(studentId),
                       object : RxObserverListener<BaseResponse<Any>>(mView) {
                           public override fun onSuccess(result: BaseResponse<Any>) {
                               mView?.bindStudentSuccess(result)
                           }
                       }))
    }

    /**
     * This mirrors StatusPresenter.getSchoolMsg in request and success handling, but the view gets
     * no separate signal when the stream ends.
     */
    override fun getSchoolMsg(schoolId: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getSchoolMsgRequest(schoolId),
                       object : RxObserverListener<SchoolMsg>(mView) {
                           public override fun onSuccess(result: SchoolMsg) {
                               mView?.getSchoolMsgSuccess(result)
                           }

                           public override fun onComplete() {
                               // replaces the default completion handling with nothing
                           }
                       }))
    }

}
