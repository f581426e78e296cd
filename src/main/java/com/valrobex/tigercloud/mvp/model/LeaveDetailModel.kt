/*
 * Fetches a leave's LeaveDetail and sends an approval, both by forwarding the caller's String map
 * with TokenUtil's current token to NetProvider.requestService. The model holds no state, so
 * nothing here ties the approval to an earlier detail fetch.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveDetail
import com.valrobex.tigercloud.mvp.contract.LeaveDetailContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class LeaveDetailModel @Inject constructor():LeaveDetailContract.Model{

    override fun getLeaveDetailRequest(map: Map<String, String>): Observable<BaseResponse<LeaveDetail>> {
        return NetProvider.requestService.getLeaveDetail(TokenUtil.getToken(),map)
    }

    override fun approveRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.approveLeave(TokenUtil.getToken(),map)
    }

}
