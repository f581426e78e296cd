package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.RegisterResponse
import io.reactivex.Observable

/**
 * Declares roles for checking a code, sending a code, registering and changing a phone number.
 * Register and change-phone take maps of string parameters, while the code check takes a phone, a
 * key and a code. Unlike most contracts here, checkCodeSuccess and changePhoneSuccess receive the
 * whole BaseResponse<Any> rather than an unwrapped payload. The send-code and register requests
 * return bare PhoneCodeResponse and RegisterResponse.
 */
interface CheckCodeContract {

    interface View : BaseContract.BaseView {
        fun checkCodeSuccess(data: BaseResponse<Any>)
        fun sendCodeSuccess(data: PhoneCodeResponse)
        fun registerSuccess(data: RegisterResponse)
        fun changePhoneSuccess(data: BaseResponse<Any>)
    }

    interface Model : BaseContract.BaseModel {
        fun checkCodeRequest(phone: String, key: String, code: String): Observable<BaseResponse<Any>>
        fun sendCodeRequest(phone: String): Observable<PhoneCodeResponse>
        fun registerRequest(map: Map<String, String>): Observable<RegisterResponse>
        fun changePhoneRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun checkCode(phone: String, key: String, code: String)
        fun sendCode(phone: String)
        fun register(map: Map<String, String>)
        fun changePhone(map: Map<String, String>)
    }
}
