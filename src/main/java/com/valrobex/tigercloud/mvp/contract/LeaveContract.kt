/*
 * Declares the leave list contract. The student and teacher queries each take a string map and
 * both return LeaveList, and each has its own callback so the View can tell which query answered.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveList

import io.reactivex.Observable

interface LeaveContract{

    interface View : BaseContract.BaseView {

        fun getLeaveOfStudentSuccess(data: LeaveList)
        fun getLeaveOfTeacherSuccess(data: LeaveList)
    }

    interface Presenter : BaseContract.BasePresenter {


        fun getLeaveOfStudentList(map: Map<String, String>)
        fun getLeaveOfTeacherList(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {

        fun getLeaveOfStudentRequest(map: Map<String, String>): Observable<BaseResponse<LeaveList>>
        fun getLeaveOfTeacherRequest(map: Map<String, String>): Observable<BaseResponse<LeaveList>>

    }

}
