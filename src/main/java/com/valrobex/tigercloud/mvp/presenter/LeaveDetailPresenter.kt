/*
 * Serves the leave detail screen by loading one LeaveDetail and by sending an approval. Each
 * method builds the model request from the map, runs it through RetrofitManager with an
 * RxObserverListener bound to the view, and registers it with rxManager. A success reaches the
 * view only if the view is still set.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveDetail
import com.valrobex.tigercloud.mvp.contract.LeaveDetailContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

/**
 * Description:请假详情
 */
class LeaveDetailPresenter @Inject constructor() : BasePresenter<LeaveDetailContract.View, LeaveDetailContract.Model>(), LeaveDetailContract.Presenter {

    override fun getLeaveDetail(map: Map<String, String>) {
        //请假详情
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getLeaveDetailRequest(map),
                object : RxObserverListener<LeaveDetail>(mView) {
                    override fun onSuccess(result: LeaveDetail) {
                        mView?.getLeaveDetailSuccess(result)
                    }
                }
        ))
    }

    override fun approve(map: Map<String, String>) {
        //审批
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.approveRequest(map),
                object : RxObserverListener<BaseResponse<Any>>(mView){
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.approveSuccess(result)
                    }
                }
        ))
    }
}
