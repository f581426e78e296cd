/*
 * Loads and deletes homework through NetProvider.requestService, and each call carries the token
 * TokenUtil returns at the moment the method runs, not when the Observable is subscribed. The Th
 * and St detail methods take the same map and yield the same HomeworkDetail type but call
 * different service methods, so a caller picks the endpoint by which method it invokes.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkDetail
import com.valrobex.tigercloud.mvp.contract.HomeworkDetailContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class HomeworkDetailModel @Inject constructor():HomeworkDetailContract.Model{

    override fun getThHomeworkDetailRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkDetail>> {
        return NetProvider.requestService.getHomeworkDetailByTh(TokenUtil.getToken(),map)
    }

    override fun getStHomeworkDetailRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkDetail>> {
        return NetProvider.requestService.getHomeworkDetailBySt(TokenUtil.getToken(),map)
    }

    override fun deleteHomeworkRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.deleteHomework(TokenUtil.getToken(),map)
    }

}
