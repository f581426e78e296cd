/*
 * Declares the contract for adding a student: looking the student up by code, binding by student
 * id and loading a school's details. The lookup is keyed by a student code while binding takes a
 * student id, and these signatures leave the order of the calls to the caller.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.StudentMsgByCode

import io.reactivex.Observable

interface StudentAddContract {

    interface Model : BaseContract.BaseModel {
        fun getStudentMsgRequest(studentCode: String): Observable<BaseResponse<StudentMsgByCode>>
        fun bindStudentRequest(studentId: String): Observable<BaseResponse<Any>>
        fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>>
    }

    interface View : BaseContract.BaseView {
        fun getStudentMsgSuccess(data: StudentMsgByCode)
        /**
         * Receives the whole BaseResponse<Any> rather than a payload.
         */
        fun bindStudentSuccess(data: BaseResponse<Any>)
        fun getSchoolMsgSuccess(data: SchoolMsg)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getStudentMsg(studentCode: String)
        fun bindStudent(studentId: String)
        fun getSchoolMsg(schoolId: String)
    }
}
