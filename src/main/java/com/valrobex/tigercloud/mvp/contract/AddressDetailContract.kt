package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.AddressDetail
import com.valrobex.tigercloud.bean.BaseResponse
import io.reactivex.Observable

/**
 * Declares roles for a single address detail looked up by an id and a type string. The Model
 * returns it wrapped in a BaseResponse, and the View callback takes the bare AddressDetail.
 */
interface AddressDetailContract {
    interface View : BaseContract.BaseView {
        fun getAddressDetailSuccess(data: AddressDetail)
    }

    interface Model : BaseContract.BaseModel {
        fun getAddressDetailRequest(id: String,type:String): Observable<BaseResponse<AddressDetail>>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getAddressDetail(id: String,type:String)
    }
}
