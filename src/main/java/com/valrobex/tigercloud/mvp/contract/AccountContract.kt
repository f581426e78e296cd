/*
 * Groups several account Views with one shared Model and two Presenters. The phone check, register
 * and send-code requests return bare UserMsg or PhoneCodeResponse, while the code check returns a
 * BaseResponse wrapping Any. IRegister has a success callback but no matching Presenter in this
 * interface, while CodePresenter and PhonePresenter mirror the code check and the phone and
 * send-code requests by parameter.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.UserMsg
import io.reactivex.Observable

/**
 *@描述 账户契约
 */
interface AccountContract {

    interface IRegister : BaseContract.BaseView {
        fun registerSuccess(data: UserMsg)
    }

    interface ICheckCode : BaseContract.BaseView {
        fun checkCodeSuccess(data: Any)
    }

    interface ICheckPhone : BaseContract.BaseView {
        fun checkPhoneSuccess(data: UserMsg)
        fun sendCodeSuccess(data: PhoneCodeResponse)
    }

    interface Model : BaseContract.BaseModel {
        fun checkPhoneRequest(phone: String): Observable<UserMsg>
        fun registerRequest(phone: String): Observable<UserMsg>
        fun checkCodeRequest(phone: String, key: String, code: String): Observable<BaseResponse<Any>>
        fun sendCodeRequest(phone: String): Observable<PhoneCodeResponse>
    }

    interface CodePresenter : BaseContract.BasePresenter {
        fun checkCode(phone: String, key: String, code: String)
    }

    interface PhonePresenter : BaseContract.BasePresenter {
        fun checkPhone(phone: String)
        fun sendCode(phone: String)
    }
}
