/*
 * Loads one HomeworkRead for the view: the model builds the request from the map,
 * RetrofitManager.doRequestFormat runs it under an RxObserverListener tied to the view, and
 * rxManager keeps the observer.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.HomeworkRead
import com.valrobex.tigercloud.mvp.contract.HomeworkReadContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

/**
 * Description:作业详情
 */
class HomeworkReadPresenter @Inject constructor() : BasePresenter<HomeworkReadContract.View, HomeworkReadContract.Model>(), HomeworkReadContract.Presenter{

    override fun getHomeworkRead(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getHomeworkReadRequest(map),
                object : RxObserverListener<HomeworkRead>(mView) {
                    override fun onSuccess(result: HomeworkRead) {
                        // The safe call drops the result if the view has been cleared before the
                        // response arrives.
                        mView?.getHomeworkReadSuccess(result)
                    }
                }
        ))
    }
}
