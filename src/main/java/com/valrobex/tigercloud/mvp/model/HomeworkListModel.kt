/*
 * Lists homework as a HomeworkOfList through two parallel methods, Th and St, which differ only in
 * the service method they call. Both prepend the current token and return the Observable from
 * NetProvider.requestService without transforming it.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkOfList
import com.valrobex.tigercloud.mvp.contract.HomeworkListContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class HomeworkListModel @Inject constructor(): HomeworkListContract.Model{

    override fun getHomeworkByThRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkOfList>> {
        return NetProvider.requestService.getHomeworkListByTh(TokenUtil.getToken(),map)
    }

    override fun getHomeworkByStRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkOfList>> {
        return NetProvider.requestService.getHomeworkListBySt(TokenUtil.getToken(),map)
    }

}
