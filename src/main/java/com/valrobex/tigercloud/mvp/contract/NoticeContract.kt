/*
 * Declares the contract for listing notices in three variants: all notices, those the user
 * published and those the user received. Each variant takes a string map, and each Model request
 * yields an Observable of BaseResponse<NoticeBean>. So all three View callbacks receive the same
 * NoticeBean type and differ only in which callback is invoked.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.NoticeBean

import io.reactivex.Observable

interface NoticeContract {

    interface Model : BaseContract.BaseModel {
        fun getNoticesRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>>
        fun getNoticesOfSelfRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>>
        fun getNoticeOfReceiveRequest(map: Map<String, String>): Observable<BaseResponse<NoticeBean>>
    }

    interface View : BaseContract.BaseView {
        fun getNoticeSuccess(data: NoticeBean)

        fun getNoticeOfSelfSuccess(data:NoticeBean)//获取自己发布的通知

        fun getNoticeOfReceiveSuccess(data:NoticeBean)//获取收到的通知
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getNotices(map: Map<String, String>)
        fun getNoticesOfSelf(map: Map<String, String>)//获取自己发布的通知
        fun getNoticeOfReceive(map: Map<String, String>)//获取收到的通知
    }
}
