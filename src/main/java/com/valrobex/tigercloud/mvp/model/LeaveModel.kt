/*
 * Retrieves a LeaveList through two methods that differ only in the service call, getLeaveListByTh
 * or getLeaveListByStu. Both pass the caller's map and the current token through unchanged and
 * return the resulting Observable directly.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.mvp.contract.LeaveContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class LeaveModel @Inject constructor():LeaveContract.Model{

    override fun getLeaveOfTeacherRequest(map: Map<String, String>): Observable<BaseResponse<LeaveList>> {
        return NetProvider.requestService.getLeaveListByTh(TokenUtil.getToken(),map)
    }

    override fun getLeaveOfStudentRequest(map: Map<String, String>): Observable<BaseResponse<LeaveList>> {
        return NetProvider.requestService.getLeaveListByStu(TokenUtil.getToken(),map)
    }

}
