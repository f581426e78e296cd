/*
 * Loads one notice's details and downloads files for the notice detail screen, sending results and
 * download progress to the attached view. Both requests are registered with rxManager, so nothing
 * is sent while rxManager is null. The notice request goes through mModel, while the download
 * calls NetProvider.requestService directly.
 */
package com.valrobex.tigercloud.mvp.presenter

import android.util.Log
import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.NoticeDetail
import com.valrobex.tigercloud.mvp.contract.NoticeDetailContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxDownloadListener
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject
import okhttp3.ResponseBody

class NoticeDetailPresenter @Inject constructor() : BasePresenter<NoticeDetailContract.View, NoticeDetailContract.Model>(), NoticeDetailContract.Presenter {
    /**
     * The map is passed to the model unchanged, and mModel must be set or the !! throws. Only
     * success is handled here; every other outcome is left to RxObserverListener, which receives
     * mView.
     */
    override fun getNoticeDetail(map: Map<String, String>) {
        Log.i("@@dsddd", " rxManager?.addObserver")
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getNoticeDetailRequest(map), object: RxObserverListener<NoticeDetail>(mView){
                    override fun onSuccess(result: NoticeDetail) {
                        mView?.getNoticeDetailSuccess(result)
                    }
                })
        )
    }

    /**
     * The arguments are forwarded to RetrofitManager.downloadFile in the order path, then name,
     * which is not the order this method takes them in.
     */
    fun downloadFile(url: String, name: String, path: String) {
        rxManager?.addObserver(RetrofitManager.downloadFile(NetProvider.requestService.downloadFile(url),  path, name,object : RxDownloadListener<ResponseBody>(mView) {
            // The progress value is passed to the view unchanged.
            override fun onProgress(progress: Int) {
                mView!!.downloadApkProgress(progress)
            }

            override fun onCompleted() {
                mView!!.downloadApkCompleted()
            }

            // The view always gets the same fixed message. errorMsg only goes to the log, and the
            // code is turned into text, so 404 becomes "404".
            override fun onError(errorMsg: String, errorCode: Int) {
                Log.i("TAG", "下载失败 === $errorMsg  code = $errorCode")
                mView?.showException(ErrorBean().apply { msg = "下载失败"; code = errorCode.toString() })
            }

        }))
    }
}
