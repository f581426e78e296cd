/*
 * Fetches a teacher's records for the query in the caller's map, sending the token read when the
 * method runs and returning the service's Observable untouched. The map's keys are not checked
 * here.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.TeacherRecord
import com.valrobex.tigercloud.mvp.contract.TeacherRecordContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class TeacherRecordModel @Inject constructor() : TeacherRecordContract.Model {

    override fun getRecordRequest(map: Map<String, String>): Observable<BaseResponse<TeacherRecord>> {
        return NetProvider.requestService.getTeacherRecord(TokenUtil.getToken(), map)
    }
}
