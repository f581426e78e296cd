/*
 * Timetable lookup: the presenter takes separate student and user ids, but the model takes a map,
 * so the presenter builds that map first.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Timetable

import io.reactivex.Observable

interface TimetableContract {

    interface View : BaseContract.BaseView {
        fun getTimetableSuccess(data: Timetable)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getTimetable(studentId: String, userId: String)
    }

    interface Model : BaseContract.BaseModel {
        fun getTimetableRequest(map: Map<String, String>): Observable<BaseResponse<Timetable>>
    }

}
