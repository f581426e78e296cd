/*
 * Bus tracking: looks up a bus by number, a student's bus position and school details. The token
 * is read from TokenUtil on each call.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BusMsg
import com.valrobex.tigercloud.bean.BusPosition
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.BusContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class BusModel @Inject constructor() : BusContract.Model {
    override fun getBusMsgRequest(busNum: String): Observable<BaseResponse<BusMsg>> {
        // Wraps the number in a one-entry map under busNumber, because getBusMsg takes a map and
        // not a bare string.
        val map = mapOf(
                Pair("busNumber", busNum)
        )
        return NetProvider.requestService.getBusMsg(TokenUtil.getToken(), map)
    }

    override fun getPositionRequest(studentId: String): Observable<BaseResponse<BusPosition>> {
        // The student id is passed directly rather than in a map.
        return NetProvider.requestService.getStudentBusPosition(TokenUtil.getToken(), studentId)
    }

    override fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>> {
        // The school id goes in under the key scID.
        val map = mapOf(
                Pair("scID", schoolId)
        )
        return NetProvider.requestService.getSchoolMsg(TokenUtil.getToken(), map)
    }

}
