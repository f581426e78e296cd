/*
 * Fetches bus information, school information and a student's bus position as three independent
 * requests, none of which depends on another. Each method asks the model for an Observable, wraps
 * it in RetrofitManager.doRequestFormat with a listener bound to the view, and registers it with
 * rxManager. Each result is passed to its own view callback.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BusMsg
import com.valrobex.tigercloud.bean.BusPosition
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.BusContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class BusPresenter @Inject constructor() : BasePresenter<BusContract.View, BusContract.Model>(), BusContract.Presenter {

    override fun getBusMsg(busNum: String) {

        // If rxManager is null, the safe call skips building the request. If mModel is null, the
        // !! throws instead.
        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getBusMsgRequest(busNum),
                        object : RxObserverListener<BusMsg>(mView) {
                            override fun onSuccess(result: BusMsg) {
                                mView?.getBusMsgSuccess(result)
                            }
                        }))

    }

    /**
     * School details for the given schoolId arrive through getSchoolSuccess.
     */
    override fun getSchoolMsg(schoolId: String) {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getSchoolMsgRequest(schoolId),
                        object : RxObserverListener<SchoolMsg>(mView) {
                            override fun onSuccess(result: SchoolMsg) {
                                mView?.getSchoolSuccess(result)
                            }
                        }))
    }

    /**
     * The position lookup is keyed by the student, not by the bus number that getBusMsg uses.
     */
    override fun getPosition(studentId: String) {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getPositionRequest(studentId),
                        object : RxObserverListener<BusPosition>(mView) {
                            override fun onSuccess(result: BusPosition) {
                                mView?.getPositionSuccess(result)
                            }
                        }))
    }
}
