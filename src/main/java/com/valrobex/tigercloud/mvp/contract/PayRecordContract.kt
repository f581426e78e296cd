/*
 * Declares the contract for fetching payment records. Neither the request nor the Presenter method
 * takes any argument, and the View receives the List<PayRecord> that the Model's BaseResponse
 * carries.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PayRecord

import io.reactivex.Observable

interface PayRecordContract {

    interface Model : BaseContract.BaseModel {
        fun getPayRecordRequest(): Observable<BaseResponse<List<PayRecord>>>
    }

    interface View : BaseContract.BaseView {
        fun getPayRecordSuccess(data: List<PayRecord>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getPayRecord()
    }
}
