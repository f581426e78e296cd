/*
 * Declares the leave detail contract. It fetches a LeaveDetail and sends an approval, both from
 * string maps. The approval's callback gets the full BaseResponse<Any>.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveDetail

import io.reactivex.Observable

interface LeaveDetailContract{

    interface View : BaseContract.BaseView {

        fun getLeaveDetailSuccess(data: LeaveDetail)

        fun approveSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {


        fun getLeaveDetail(map: Map<String, String>)

        fun approve(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {

        fun getLeaveDetailRequest(map: Map<String, String>): Observable<BaseResponse<LeaveDetail>>

        fun approveRequest(map: Map<String, String>): Observable<BaseResponse<Any>>

    }

}
