package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.UserMsg
import io.reactivex.Observable

/**
 * Declares roles for checking a phone number and sending it a code. Both requests return bare
 * UserMsg or PhoneCodeResponse. Besides the two success callbacks, the View has a checkPhoneError
 * callback that takes Any.
 */
interface CheckPhoneContract {
    interface View : BaseContract.BaseView {
        fun checkPhoneSuccess(data: UserMsg)
        fun checkPhoneError(any: Any)
        fun sendCodeSuccess(data: PhoneCodeResponse)
    }
    interface Model : BaseContract.BaseModel {
        fun checkPhoneRequest(phone: String): Observable<UserMsg>
        fun sendCodeRequest(phone: String): Observable<PhoneCodeResponse>
    }
    interface Presenter : BaseContract.BasePresenter {
        fun checkPhone(phone: String)
        fun sendCode(phone: String)
    }
}
