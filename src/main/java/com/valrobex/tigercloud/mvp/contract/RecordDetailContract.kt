/*
 * Declares the contract for fetching records for a given time String. Teacher records come back as
 * a list of TeacherRecordInfo, while one student's record comes back as a single StudentRecord.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.StudentRecord
import com.valrobex.tigercloud.bean.TeacherRecordInfo

import io.reactivex.Observable

interface RecordDetailContract {

    interface Model : BaseContract.BaseModel {
        /**
         * Only time is passed; no teacher id appears in this signature.
         */
        fun getTeacherRecordRequest(time: String): Observable<BaseResponse<List<TeacherRecordInfo>>>
        /**
         * studentId comes before time. Both are Strings.
         */
        fun getStudentRecordRequest(studentId: String, time: String): Observable<BaseResponse<StudentRecord>>
    }

    interface View : BaseContract.BaseView {
        fun getThRecordSuccess(data: List<TeacherRecordInfo>)
        fun getStRecordSuccess(data: StudentRecord)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getTeacherRecord(time: String)
        fun getStudentRecord(studentId: String, time: String)
    }

}
