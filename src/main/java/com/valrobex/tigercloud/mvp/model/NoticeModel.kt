/*
 * Serves three notice list queries that differ only in which requestService method they call:
 * getNotices, getNoticesOfSelf or getNoticesOfReceive. Each sends the current token and the
 * caller's map and returns a BaseResponse<NoticeBean> Observable. The methods hold no state of
 * their own, so nothing here fixes an order between them.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.mvp.contract.NoticeContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class NoticeModel@Inject constructor(): NoticeContract.Model{

    override fun getNoticesRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>> {
        return NetProvider.requestService.getNotices(TokenUtil.getToken(), map)
    }

    override fun getNoticesOfSelfRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>> {
        return NetProvider.requestService.getNoticesOfSelf(TokenUtil.getToken(), map)

    }

    override fun getNoticeOfReceiveRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>> {
        return NetProvider.requestService.getNoticesOfReceive(TokenUtil.getToken(), map)
    }
}
