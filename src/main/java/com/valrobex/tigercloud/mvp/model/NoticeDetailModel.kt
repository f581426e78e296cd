/*
 * Fetches one notice's detail: the caller's map and the current token go straight to
 * requestService.getNoticeDetail, and the Observable comes back as is. The map is neither copied
 * nor checked here, so an empty map is forwarded unchanged.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.NoticeDetail
import com.valrobex.tigercloud.mvp.contract.NoticeDetailContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class NoticeDetailModel @Inject constructor(): NoticeDetailContract.Model{

    override fun getNoticeDetailRequest(map: Map<String, String>): Observable<BaseResponse<NoticeDetail>> {
        return NetProvider.requestService.getNoticeDetail(TokenUtil.getToken(), map)
    }
}
