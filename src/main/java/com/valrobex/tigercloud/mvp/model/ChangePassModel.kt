/*
 * Sends a password-change map with the current token, and the result is an UpdatePasswordBean, not
 * a BaseResponse.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.UpdatePasswordBean
import com.valrobex.tigercloud.mvp.contract.ChangePassContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class ChangePassModel @Inject constructor() : ChangePassContract.Model {
    override fun changePassRequest(map: Map<String, String>): Observable<UpdatePasswordBean> {
        return NetProvider.requestService.changePass(TokenUtil.getToken(), map)
    }
}
