/*
 * Fetches a timetable for the query in the caller's map, adding the token read at call time and
 * returning the service's Observable without transformation or key checks.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Timetable
import com.valrobex.tigercloud.mvp.contract.TimetableContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Model
 */
class TimetableModel @Inject constructor() : TimetableContract.Model {

    override fun getTimetableRequest(map: Map<String, String>): Observable<BaseResponse<Timetable>> {
        return NetProvider.requestService.getTimetable(TokenUtil.getToken(), map)
    }
}
