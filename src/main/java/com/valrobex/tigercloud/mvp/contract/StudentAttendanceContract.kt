/*
 * Declares the contract for a student's attendance screen. It covers fetching family members,
 * fetching attendance data from a string map and sending feedback from another string map, each
 * with its own View callback.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.StudentAttendance

import io.reactivex.Observable

interface StudentAttendanceContract {

    interface Model : BaseContract.BaseModel {
        fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>>
        fun getStudentAttendanceRequest(map: Map<String, String>): Observable<BaseResponse<StudentAttendance>>
        fun feedbackRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
    }

    interface View : BaseContract.BaseView {
        fun getFamilyListSuccess(data: List<Family>)
        fun getStudentAttendanceSuccess(data: StudentAttendance)
        /**
         * Receives the whole BaseResponse<Any> rather than a payload.
         */
        fun feedbackSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {
        /**
         * Takes userId and studentId separately while the Model takes a map, the same split as in
         * ProductListContract.
         */
        fun getFamilyList(userId: String, studentId: String)
        fun getStudentAttendance(map: Map<String, String>)
        fun feedback(map: Map<String, String>)
    }
}
