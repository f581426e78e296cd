/*
 * Requests a homework's HomeworkRead data by forwarding the caller's map and the current token to
 * NetProvider.requestService, keeping no state and leaving the result unaltered.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkRead
import com.valrobex.tigercloud.mvp.contract.HomeworkReadContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class HomeworkReadModel @Inject constructor(): HomeworkReadContract.Model{

    override fun getHomeworkReadRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkRead>> {
        return NetProvider.requestService.getHomeworkRead(TokenUtil.getToken(),map)
    }

}
