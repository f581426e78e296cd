package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassRecord
import com.valrobex.tigercloud.bean.ClassStateRecord
import io.reactivex.Observable

/**
 * Declares roles for two class-record queries, each driven by a map of string parameters. One
 * yields a single ClassRecord and the other a list of ClassStateRecord. Both Model requests return
 * them wrapped in a BaseResponse, while the View callbacks take the unwrapped values.
 */
interface ClassRecordContract {
    interface View : BaseContract.BaseView {
        fun getClassRecordSuccess(data: ClassRecord)
        fun getClassStateRecordSuccess(data: List<ClassStateRecord>)
    }

    interface Model : BaseContract.BaseModel {
        fun getClassRecordRequest(map: Map<String, String>): Observable<BaseResponse<ClassRecord>>
        fun getClassStateRecordRequest(map: Map<String, String>): Observable<BaseResponse<List<ClassStateRecord>>>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getClassRecord(map: Map<String, String>)
        fun getClassStateRecord(map: Map<String, String>)
    }
}
