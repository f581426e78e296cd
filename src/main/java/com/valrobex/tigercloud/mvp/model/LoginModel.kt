/*
 * Supplies the login screen's network calls: each method passes its arguments straight to
 * NetProvider.requestService and returns that call's Observable unchanged, with no caching,
 * mapping or threading, so the caller picks scheduling and subscription. Only getUserMsgRequest
 * sends a token, read from TokenUtil at the moment the method is called.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.LoginContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

import okhttp3.ResponseBody

@SuppressLint("CheckResult")
class LoginModel @Inject constructor(): LoginContract.Model{

    override fun loginRequest(map: Map<String, String>): Observable<LoginResponse> {
        return NetProvider.requestService.login(map)
    }

    override fun getUserMsgRequest(): Observable<UserMsg> {
        return NetProvider.requestService.getUserMsg(TokenUtil.getToken())
    }

    override fun checkUpdateRequest(version: String): Observable<BaseResponse<UpdateBean>> {
        // The first argument is a fixed app identifier string, so only the version changes between
        // update checks.
        return NetProvider.requestService.checkUpdate("TigerCloud_APP", version)
    }

    override fun downloadApkRequest(url: String): Observable<ResponseBody> {
        return NetProvider.requestService.downloadFile(url)
    }
}
