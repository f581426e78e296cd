/*
 * Teacher attendance records by day and by month. Both presenter calls share one getRecordRequest
 * map, so the map has to carry the day-or-month choice, and both return TeacherRecord.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.TeacherRecord

import io.reactivex.Observable

interface TeacherRecordContract {

    interface View : BaseContract.BaseView {
        fun getRecordOfDaySuccess(data: TeacherRecord)
        fun getRecordOfMonthSuccess(data: TeacherRecord)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getRecordOfDay(map: Map<String, String>)
        fun getRecordOfMonth(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {
        fun getRecordRequest(map: Map<String, String>): Observable<BaseResponse<TeacherRecord>>
    }

}
