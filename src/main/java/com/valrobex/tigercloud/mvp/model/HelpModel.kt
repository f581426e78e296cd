/*
 * Submits a help message by handing the HelpMessage object, rather than a map, together with the
 * current token to NetProvider.requestService, and returns the Observable untouched.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.request.HelpMessage
import com.valrobex.tigercloud.mvp.contract.HelpContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class HelpModel @Inject constructor() : HelpContract.Model {

    override fun commitHelpRequest(msg: HelpMessage): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.commitHelp(TokenUtil.getToken(),msg)
    }

}
