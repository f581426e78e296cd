/*
 * Supplies the dorm screens' data as RxJava Observables by forwarding each request to
 * NetProvider.requestService, with the token from TokenUtil.getToken() as the first argument of
 * every call. The class holds no state, and each method is a one-line delegation, so callers own
 * subscription, threading and error handling.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.DormBuilding
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.DormStudent
import com.valrobex.tigercloud.mvp.contract.DormContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class DormModel @Inject constructor(): DormContract.Model {

    /**
     * Only this method takes a bare schoolId; the other three pass the caller's map through
     * unchanged.
     */
    override fun getDormBuildingRequest(schoolId: String): Observable<BaseResponse<List<DormBuilding>>> {
        return NetProvider.requestService.getDormBuilding(TokenUtil.getToken(),schoolId)
    }

    override fun getDormRecordRequest(map: Map<String, String>): Observable<BaseResponse<DormRecord>> {
        return NetProvider.requestService.getDormRecord(TokenUtil.getToken(),map)
    }

    /**
     * This returns the same List<DormStudent> shape as getDormActualRecordRequest, but from a
     * different service method.
     */
    override fun getDormAbsenteeismRecordRequest(map: Map<String, String>): Observable<BaseResponse<List<DormStudent>>> {
        return NetProvider.requestService.getDormAbsenteeismRecord(TokenUtil.getToken(),map)
    }

    override fun getDormActualRecordRequest(map: Map<String, String>): Observable<BaseResponse<List<DormStudent>>> {
        return NetProvider.requestService.getDormActualRecord(TokenUtil.getToken(),map)
    }

}
