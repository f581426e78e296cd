/*
 * Serves the login call by forwarding the parameter map to the shared network service.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.mvp.contract.TransparentContract
import com.valrobex.tigercloud.net.NetProvider

import io.reactivex.Observable

import javax.inject.Inject

class TransparentModel @Inject constructor() : TransparentContract.Model {

    /**
     * Returns the service Observable as is; nothing subscribes here, so subscription is left to
     * the caller.
     */
    override fun loginRequest(map: Map<String, String>): Observable<LoginResponse> =
            NetProvider.requestService.login(map)
}
