/*
 * Defines a cascading student lookup: grades for a school, classes for a grade, then student codes
 * matching a name within a school, grade and class. The model returns each list inside a
 * BaseResponse Observable, while the view's success callbacks take the bare lists, so the
 * presenter unwraps each result before handing it on.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.StudentCode

import io.reactivex.Observable

interface StudentVerifyContract {

    interface View : BaseContract.BaseView {
        fun getGradeListSuccess(data: List<GradeMsg>)
        fun getClassesListSuccess(data: List<ClassesMsg>)
        fun getStudentCodeByInfoSuccess(data: List<StudentCode>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getGradeList(schoolId: String)
        fun getClassesList(gradeId: String)
        /**
         * All four identifiers are needed for one lookup, so the earlier grade and class steps
         * must be done first.
         */
        fun getStudentCodeByInfo(name: String, schoolId: String, gradeId: String, classesId: String)
    }

    interface Model : BaseContract.BaseModel {
        fun getGradeListRequest(schoolId: String): Observable<BaseResponse<List<GradeMsg>>>
        fun getClassesListRequest(gradeId: String): Observable<BaseResponse<List<ClassesMsg>>>
        fun getStudentCodeByInfoRequest(name: String, schoolId: String, gradeId: String, classesId: String): Observable<BaseResponse<List<StudentCode>>>
    }

}
