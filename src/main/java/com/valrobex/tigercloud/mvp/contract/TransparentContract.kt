/*
 * Login contract whose model Observable emits a LoginResponse directly, without the BaseResponse
 * envelope used by the other contracts here.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.LoginResponse

import io.reactivex.Observable

interface TransparentContract {

    interface View : BaseContract.BaseView {
        fun loginSuccess(data: LoginResponse)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun login(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {
        fun loginRequest(map: Map<String, String>): Observable<LoginResponse>
    }

}
