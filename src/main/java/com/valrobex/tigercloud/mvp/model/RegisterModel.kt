/*
 * Handles registration and password recovery and is the only model here whose methods never read
 * TokenUtil or send a token. registerRequest forwards the caller's map. findPasswordRequest passes
 * the phone and password positionally and returns an untyped BaseResponse.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.mvp.contract.RegisterContract
import com.valrobex.tigercloud.net.NetProvider

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class RegisterModel @Inject constructor() : RegisterContract.Model{

    override fun registerRequest(map: Map<String, String>): Observable<RegisterResponse> {
        return NetProvider.requestService.register(map)
    }

    override fun findPasswordRequest(phone: String, password: String): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.findPassword(phone, password)
    }
}
