package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.AllClassRecord
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveList
import io.reactivex.Observable

/**
 * Declares roles for two fetches. One fetches all class records for a date string. The other
 * fetches a leave list from a map of string parameters. Both Model requests return a BaseResponse,
 * and the View callbacks take the unwrapped payloads.
 */
interface AllClassRecordContract {
    interface View : BaseContract.BaseView {
        fun getAllClassRecordSuccess(data: List<AllClassRecord>)
        fun getStLeaveListSuccess(data:LeaveList)
    }

    interface Model : BaseContract.BaseModel {
        fun getAllClassRecordRequest(date: String): Observable<BaseResponse<List<AllClassRecord>>>
        fun getLeaveLisRequest(map: Map<String,String>): Observable<BaseResponse<LeaveList>>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getAllClassRecord(date:String)
        fun getLeaveLis(map: Map<String,String>)
    }
}
