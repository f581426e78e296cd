/*
 * Drives the about screen's two network actions, an update check and an APK download. Each request
 * is built by the model, run through RetrofitManager and registered with the base presenter's
 * rxManager. Results reach the screen only through mView callbacks, which are skipped when no view
 * is set.
 */
package com.valrobex.tigercloud.mvp.presenter

import android.util.Log

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.mvp.contract.AboutContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxDownloadListener
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

import okhttp3.ResponseBody

class AboutPresenter @Inject constructor() : BasePresenter<AboutContract.View, AboutContract.Model>(), AboutContract.Presenter {

    override fun checkUpdate(version: String) {

        // The safe call on rxManager skips the whole expression when the manager is null, so the
        // model is never asked for a request. Otherwise mModel!! throws if no model was injected.
        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.checkUpdateRequest(version),
                        object : RxObserverListener<UpdateBean>(mView) {
                            override fun onSuccess(result: UpdateBean) {
                                mView?.checkUpdateSuccess(result)
                            }
                        }))

    }

    override fun downloadApk(url: String, name: String, path: String) {

        // Path and name are handed to downloadFile unchanged, and the listener's progress,
        // completion and error hooks are relayed to the view.
        rxManager?.addObserver(RetrofitManager.downloadFile(mModel!!.downloadApkRequest(url),
                path, name, object : RxDownloadListener<ResponseBody>(mView) {
            override fun onProgress(progress: Int) {
                Log.i("SettingPresenter", "下载了：" + progress)
                mView?.downloadApkProgress(progress)
            }

            override fun onCompleted() {
                Log.i("SettingPresenter", "下载完成")
                mView?.downloadApkCompleted()
            }

            override fun onError(errorMsg: String, errorCode: Int) {
                Log.i("SettingPresenter", "下载错误")
                // Only the message reaches the view, wrapped in a Throwable; errorCode is not
                // forwarded.
                mView?.downloadError(Throwable(errorMsg))
            }
        }))
    }
}
