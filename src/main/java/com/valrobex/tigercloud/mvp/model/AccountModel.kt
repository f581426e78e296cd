/*
 * Forwards phone-state checks, verification-code sending and code checking to NetProvider's
 * request service, and none of these calls sends a token.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.AccountContract
import com.valrobex.tigercloud.net.NetProvider

import io.reactivex.Observable

import javax.inject.Inject

class AccountModel @Inject constructor() : AccountContract.Model {
    override fun checkPhoneRequest(phone: String): Observable<UserMsg> {
        return NetProvider.requestService.getPhoneState(phone)
    }

    override fun sendCodeRequest(phone: String): Observable<PhoneCodeResponse> {
        return NetProvider.requestService.sendPhoneCode(phone)
    }

    /**
     * The Any payload means callers rely on the BaseResponse envelope rather than on data in it.
     */
    override fun checkCodeRequest(phone: String, key: String, code: String): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.checkCode(phone, key, code)
    }

    /**
     * Uses the same getPhoneState endpoint and UserMsg result as checkPhoneRequest.
     */
    override fun registerRequest(phone: String): Observable<UserMsg> {
        return NetProvider.requestService.getPhoneState(phone)
    }
}
