/*
 * Fetches three kinds of notice list for the notice screens. Each method sends its query map to
 * the model unchanged. It registers the request with rxManager, and does nothing if rxManager is
 * null. On success it passes the NoticeBean to its own view callback. The view is read with ?., so
 * a result that arrives after the view is gone is dropped.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.mvp.contract.NoticeContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class NoticePresenter @Inject constructor() : BasePresenter<NoticeContract.View, NoticeContract.Model>(), NoticeContract.Presenter {
    /**
     * Success goes to getNoticeOfReceiveSuccess, so the view can tell this list apart from the
     * other two.
     */
    override fun getNoticeOfReceive(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getNoticeOfReceiveRequest(map), object: RxObserverListener<NoticeBean>(mView){
                    override fun onSuccess(result: NoticeBean) {
                        mView?.getNoticeOfReceiveSuccess(result)
                    }
                })
        )
    }

    /**
     * The method name uses the plural getNotices, but the view callback is getNoticeOfSelfSuccess.
     * Any rename has to keep the two paired.
     */
    override fun getNoticesOfSelf(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getNoticesOfSelfRequest(map), object: RxObserverListener<NoticeBean>(mView){
                    override fun onSuccess(result: NoticeBean) {
                        mView?.getNoticeOfSelfSuccess(result)
                    }
                })
        )
    }


    /**
     * Success goes to getNoticeSuccess, the callback for the plain notice list.
     */
    override fun getNotices(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getNoticesRequest(map), object: RxObserverListener<NoticeBean>(mView){
                    override fun onSuccess(result: NoticeBean) {
                        mView?.getNoticeSuccess(result)
                    }
                })
        )
    }
}
