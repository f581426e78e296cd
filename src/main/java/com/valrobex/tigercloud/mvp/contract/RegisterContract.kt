/*
 * Declares the contract for registering with a string map and for the findPassword request, which
 * takes a phone and a password.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.RegisterResponse

import io.reactivex.Observable

interface RegisterContract {

    interface Model : BaseContract.BaseModel {
        /**
         * Unlike findPasswordRequest, returns RegisterResponse directly instead of wrapping it in
         * BaseResponse, and registerSuccess receives that same type.
         */
        fun registerRequest(map: Map<String, String>): Observable<RegisterResponse>
        fun findPasswordRequest(phone: String, password: String): Observable<BaseResponse<Any>>
    }

    interface View : BaseContract.BaseView {
        fun registerSuccess(data: RegisterResponse)
        /**
         * Receives the whole BaseResponse<Any>, not an unwrapped payload.
         */
        fun findPasswordSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun register(map: Map<String, String>)
        fun findPassword(phone: String, password: String)
    }

}
