/*
 * Loads class records for one view. Both calls pass the caller's map to the model, send the
 * request through RetrofitManager.doRequestFormat, and deliver the parsed result only while mView
 * is still set.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.ClassRecord
import com.valrobex.tigercloud.bean.ClassStateRecord
import com.valrobex.tigercloud.mvp.contract.ClassRecordContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class ClassRecordPresenter @Inject constructor() : BasePresenter<ClassRecordContract.View, ClassRecordContract.Model>(), ClassRecordContract.Presenter {
    override fun getClassRecord(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getClassRecordRequest(map), object :
            RxObserverListener<ClassRecord>(mView) {
            override fun onSuccess(result: ClassRecord) {
                mView?.getClassRecordSuccess(result)
            }
        }))
    }

    /**
     * Unlike getClassRecord, this result is typed as a list, so the view receives
     * List<ClassStateRecord>, and an empty list is passed on as it is.
     */
    override fun getClassStateRecord(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getClassStateRecordRequest(map), object :
            RxObserverListener<List<ClassStateRecord>>(mView) {
            override fun onSuccess(result: List<ClassStateRecord>) {
                mView?.getClassStateRecordSuccess(result)
            }
        }))
    }
}
