/*
 * Checks a phone number's state through getPhoneState and sends it a verification code, and
 * neither request carries a token.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.CheckPhoneContract
import com.valrobex.tigercloud.net.NetProvider

import io.reactivex.Observable

import javax.inject.Inject

class CheckPhoneModel @Inject constructor() : CheckPhoneContract.Model {
    override fun checkPhoneRequest(phone: String): Observable<UserMsg> {
        return NetProvider.requestService.getPhoneState(phone)
    }

    override fun sendCodeRequest(phone: String): Observable<PhoneCodeResponse> {
        return NetProvider.requestService.sendPhoneCode(phone)
    }
}
