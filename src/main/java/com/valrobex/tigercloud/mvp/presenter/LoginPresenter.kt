/*
 * Handles the login screen's network work: checking for an update, downloading the package,
 * logging in, and fetching the user's info. Each method registers a RetrofitManager observer with
 * rxManager and reports back to the view. Login also saves the access token before notifying the
 * view. The download path reports progress, completion and errors instead of a single success
 * result.
 */
package com.valrobex.tigercloud.mvp.presenter

import android.util.Log
import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.LoginContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxDownloadListener
import com.valrobex.tigercloud.net.RxObserverListener
import com.valrobex.tigercloud.utils.PreferencesUtil
import javax.inject.Inject
import okhttp3.ResponseBody

/**
 * Description:登录界面
 */
class LoginPresenter @Inject constructor() : BasePresenter<LoginContract.View, LoginContract.Model>(), LoginContract.Presenter {

    override fun checkUpdate(version: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.checkUpdateRequest(version),
                object : RxObserverListener<UpdateBean>(mView) {
                    override fun onSuccess(result: UpdateBean) {
                        mView?.checkUpdateSuccess(result)
                    }
                }
        ))
    }

    override fun downloadApk(url: String, name: String, path: String) {
        // The model request for the URL is passed to RetrofitManager.downloadFile with path before
        // name, the reverse of this method's parameter order.
        rxManager?.addObserver(RetrofitManager.downloadFile(mModel!!.downloadApkRequest(url), path,name,
                object : RxDownloadListener<ResponseBody>(mView) {
                    override fun onProgress(progress: Int) {
                        Log.i("SettingPresenter", "下载了：" +progress)
                        mView?.downloadApkProgress(progress)
                    }

                    override fun onCompleted() {
                        Log.i("SettingPresenter", "下载完成" )
                        mView?.downloadApkCompleted()
                    }

                    override fun onError(errorMsg: String, errorCode: Int) {
                        Log.i("SettingPresenter", "下载错误" )
                        // Only the message reaches the view: errorCode is dropped, and errorMsg is
                        // wrapped in a new Throwable.
                        mView?.downloadError(Throwable(errorMsg))
                    }
                }
        ))
    }

    override fun login(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.loginRequest(map),
                object : RxObserverListener<LoginResponse>(mView) {
                    override fun onSuccess(result: LoginResponse) {
                        // The token is saved under "TOKEN" before the view is called, so it stays
                        // stored even if mView!! then throws because the view was cleared.
                        PreferencesUtil.saveValue("TOKEN", result.access_token)
                        mView!!.loginSuccess(result)
                    }
                }
        ))
    }

    override fun getUserMsg() {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.getUserMsgRequest(),
                object : RxObserverListener<UserMsg>(mView) {
                    override fun onSuccess(result: UserMsg) {
                        mView?.getUserMsgSuccess(result)
                    }
                }
        ))
    }
}
