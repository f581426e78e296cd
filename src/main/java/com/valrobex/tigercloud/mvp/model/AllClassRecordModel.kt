/*
 * Fetches attendance records for all classes and the teacher-side leave list, and each request
 * carries the current TokenUtil token.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.AllClassRecord
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.mvp.contract.AllClassRecordContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class AllClassRecordModel @Inject constructor() : AllClassRecordContract.Model {
    /**
     * The date string is sent as given, and no format is applied here.
     */
    override fun getAllClassRecordRequest(date: String): Observable<BaseResponse<List<AllClassRecord>>> {
        return NetProvider.requestService.getAllClassRecord(TokenUtil.getToken(), date)
    }

    /**
     * The whole map goes to getLeaveListByTh, so whatever keys the caller adds, such as paging or
     * filters, reach the request unchanged.
     */
    override fun getLeaveLisRequest(map: Map<String, String>): Observable<BaseResponse<LeaveList>> {
        return NetProvider.requestService.getLeaveListByTh(TokenUtil.getToken(), map)
    }
}
