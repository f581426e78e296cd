/*
 * Serves the leave-application screen with two token-authenticated calls, one listing
 * TeacherOfLeave entries and one submitting the application map.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.TeacherOfLeave
import com.valrobex.tigercloud.mvp.contract.LeaveApplyContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class LeaveApplyModel @Inject constructor(): LeaveApplyContract.Model {

    override fun getLeaveOfTeacherListRequest(studID: String): Observable<BaseResponse<List<TeacherOfLeave>>> {
        // Builds the one-entry query for the caller, keyed exactly "studID"; for example, a studID
        // of "42" becomes {studID=42}.
        val map = mapOf("studID" to studID)
        return NetProvider.requestService.getTeacherListOfLeave(TokenUtil.getToken(),map)
    }

    override fun applyLeaveRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.applyLeave(TokenUtil.getToken(),map)
    }

}
