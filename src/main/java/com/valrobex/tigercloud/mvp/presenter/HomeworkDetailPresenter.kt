/*
 * Loads and deletes homework for a detail screen. getThHomeworkDetail and getStHomeworkDetail send
 * the caller's map through different model requests, but both yield a HomeworkDetail through
 * doRequestFormat. Each reports to its own view callback, so the view can tell which load
 * finished. deleteHomework uses doRequest and returns a BaseResponse. Every request is registered
 * with rxManager, and nothing is stored between calls.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkDetail
import com.valrobex.tigercloud.mvp.contract.HomeworkDetailContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class HomeworkDetailPresenter @Inject constructor() :
        BasePresenter<HomeworkDetailContract.View, HomeworkDetailContract.Model>(),
        HomeworkDetailContract.Presenter {

    override fun getThHomeworkDetail(map: Map<String, String>) {
        // A null rxManager skips building the request. Otherwise mModel!! throws when no model is
        // attached.
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getThHomeworkDetailRequest(map), object : RxObserverListener<HomeworkDetail>(mView) {
                    override fun onSuccess(result: HomeworkDetail) {
                        mView?.getThHomeworkDetailSuccess(result)
                    }
                })
        )
    }

    /**
     * This uses the same map and result type as the call above but a separate model request and
     * view callback.
     */
    override fun getStHomeworkDetail(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getStHomeworkDetailRequest(map), object : RxObserverListener<HomeworkDetail>(mView) {
                    override fun onSuccess(result: HomeworkDetail) {
                        mView?.getStHomeworkDetailSuccess(result)
                    }
                })
        )
    }

    /**
     * The deletion response is passed on without inspection, so reading any status in it is left
     * to the view.
     */
    override fun deleteHomework(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.deleteHomeworkRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.deleteHomeworkSuccess(result)
                    }
                })
        )
    }

}
