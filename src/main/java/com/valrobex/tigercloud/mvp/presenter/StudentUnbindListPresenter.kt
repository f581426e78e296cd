/*
 * Requests the student unbind list for a phone number, passing the phone string to the model
 * unchanged and forwarding the List<UnbindStudent> to getStudentUnbindListSuccess. The request is
 * skipped entirely when rxManager is null, and mModel must be set beforehand.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.UnbindStudent
import com.valrobex.tigercloud.mvp.contract.StudentUnbindListContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class StudentUnbindListPresenter @Inject constructor() : BasePresenter<StudentUnbindListContract.View, StudentUnbindListContract.Model>(), StudentUnbindListContract.Presenter {
    override fun getStudentUnbindList(phone: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getStudentUnbindListRequest(phone), object : RxObserverListener<List<UnbindStudent>>(mView){
            override fun onSuccess(result: List<UnbindStudent>) {
                mView?.getStudentUnbindListSuccess(result)
            }
        }))
    }
}
