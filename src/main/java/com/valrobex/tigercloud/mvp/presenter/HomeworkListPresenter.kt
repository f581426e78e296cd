/*
 * Requests homework lists from the model and hands each HomeworkOfList to the view, with one
 * method per request variant. Both wrap the model request with RetrofitManager.doRequestFormat and
 * an RxObserverListener bound to the view, then register it with rxManager.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.HomeworkOfList
import com.valrobex.tigercloud.mvp.contract.HomeworkListContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

/**
 * Description:作业列表
 */
class HomeworkListPresenter @Inject constructor() : BasePresenter<HomeworkListContract.View, HomeworkListContract.Model>(), HomeworkListContract.Presenter {

    override fun getHomeworkByTh(map: Map<String, String>) {
        // A null rxManager makes the safe call skip its arguments as well, so nothing is
        // requested; otherwise mModel must already be set or the !! throws.
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getHomeworkByThRequest(map),
                object : RxObserverListener<HomeworkOfList>(mView) {
                    override fun onSuccess(result: HomeworkOfList) {
                        mView?.getHomeworkByThSuccess(result)
                    }
                }
        ))
    }

    override fun getHomeworkBySt(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getHomeworkByStRequest(map),
                object : RxObserverListener<HomeworkOfList>(mView) {
                    override fun onSuccess(result: HomeworkOfList) {
                        mView?.getHomeworkByStSuccess(result)
                    }
                }
        ))
    }
}
