/*
 * Declares the View, Model and Presenter roles for checking for and downloading an app update.
 * checkUpdateRequest wraps its UpdateBean in a BaseResponse, while checkUpdateSuccess takes it
 * unwrapped. The download request yields a raw ResponseBody for a URL. downloadApk takes an extra
 * name and path beyond that URL, and the View hears about progress as an Int, completion, and
 * errors.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.UpdateBean
import io.reactivex.Observable
import okhttp3.ResponseBody

interface AboutContract {
    interface View : BaseContract.BaseView {
        fun checkUpdateSuccess(data: UpdateBean)
        fun downloadApkProgress(progress: Int)
        fun downloadApkCompleted()
        fun downloadError(e: Throwable)
    }

    interface Model : BaseContract.BaseModel {
        fun checkUpdateRequest(version: String): Observable<BaseResponse<UpdateBean>>
        fun downloadApkRequest(url: String): Observable<ResponseBody>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun checkUpdate(version: String)
        fun downloadApk(url: String, name: String, path: String)
    }
}
