/*
 * Declares the login contract: logging in, loading user data, checking for an update and
 * downloading an APK. Login and user data return their types directly rather than wrapped in a
 * BaseResponse. The download returns a raw okhttp3 ResponseBody, and the View learns about it
 * through progress, completion and error callbacks.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.bean.UserMsg

import io.reactivex.Observable

import okhttp3.ResponseBody

interface LoginContract {

    interface View : BaseContract.BaseView {


        fun loginSuccess(data: LoginResponse)

        fun getUserMsgSuccess(data: UserMsg)

        fun checkUpdateSuccess(data: UpdateBean)

        /**
         * The value is a plain Int. Its scale is set by whichever Presenter reports it.
         */
        fun downloadApkProgress(progress: Int)

        fun downloadApkCompleted()

        fun downloadError(e: Throwable)

    }

    interface Presenter : BaseContract.BasePresenter {


        fun getUserMsg()

        fun login(map: Map<String, String>)

        fun checkUpdate(version: String)

        /**
         * The Model's downloadApkRequest takes only url, so name and path stay with the Presenter
         * side.
         */
        fun downloadApk(url: String, name: String, path: String)

    }

    interface Model : BaseContract.BaseModel {

        fun loginRequest(map: Map<String, String>): Observable<LoginResponse>

        fun checkUpdateRequest(version: String): Observable<BaseResponse<UpdateBean>>

        fun getUserMsgRequest(): Observable<UserMsg>

        fun downloadApkRequest(url: String): Observable<ResponseBody>

    }
}
