/*
 * Handles the verification-code step: it can resend a code, check one, register a new account or
 * change the phone number.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.mvp.contract.CheckCodeContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class CheckCodeModel @Inject constructor() : CheckCodeContract.Model {
    override fun checkCodeRequest(phone: String, key: String, code: String): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.checkCode(phone, key, code)
    }

    /**
     * changePhoneRequest is the only call here that sends a token.
     */
    override fun changePhoneRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.changePhone(TokenUtil.getToken(), map)
    }

    /**
     * Takes the full registration map and returns a RegisterResponse, not a BaseResponse envelope.
     */
    override fun registerRequest(map: Map<String, String>): Observable<RegisterResponse> {
        return NetProvider.requestService.register(map)
    }

    override fun sendCodeRequest(phone: String): Observable<PhoneCodeResponse> {
        return NetProvider.requestService.sendPhoneCode(phone)
    }
}
