/*
 * Declares the contract for reporting a student's card. School details and grades load by school
 * id and classes load by grade id. The student check and the report itself take string maps.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.CheckStudentResponse
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.SchoolMsg

import io.reactivex.Observable

interface StudentReportContract {

    interface Model : BaseContract.BaseModel {
        fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>>
        fun getGradesRequest(schoolId: String): Observable<BaseResponse<List<GradeMsg>>>
        fun getClassesRequest(gradeId: String): Observable<BaseResponse<List<ClassesMsg>>>
        /**
         * Wraps BaseResponse twice, so the payload is itself a BaseResponse holding
         * List<CheckStudentResponse>.
         */
        fun checkStudentRequest(map: Map<String, String>): Observable<BaseResponse<BaseResponse<List<CheckStudentResponse>>>>
        fun reportCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
    }

    interface View : BaseContract.BaseView {
        fun getSchoolSuccess(data: SchoolMsg)
        fun getGradesSuccess(data: List<GradeMsg>)
        fun getClassesSuccess(data: List<ClassesMsg>)
        /**
         * Receives that whole nested type rather than the inner list.
         */
        fun checkStudentSuccess(data: BaseResponse<BaseResponse<List<CheckStudentResponse>>>)
        /**
         * Receives the whole BaseResponse<Any> rather than a payload.
         */
        fun reportCardSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getSchoolMsg(schoolId: String)
        fun getGrades(schoolId: String)
        fun getClasses(gradeId: String)
        fun checkStudent(map: Map<String, String>)
        fun reportCard(map: Map<String, String>)
    }
}
