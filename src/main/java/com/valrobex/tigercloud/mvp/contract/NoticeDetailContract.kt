/*
 * Declares the contract for loading one notice's details, with a single Model request and a single
 * Presenter method, both keyed by a string map.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.NoticeDetail

import io.reactivex.Observable

interface NoticeDetailContract {

    interface Model : BaseContract.BaseModel {
        fun getNoticeDetailRequest(map: Map<String, String>): Observable<BaseResponse<NoticeDetail>>
    }

    interface View : BaseContract.BaseView {
        fun getNoticeDetailSuccess(data: NoticeDetail)

        /*下载APK进度*/
        fun downloadApkProgress(progress: Int)

        /*下载APK完成*/
        fun downloadApkCompleted()
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getNoticeDetail(map: Map<String, String>)
    }
}
