/*
 * Fetches dormitory data for one view: buildings by school id, a record summary, and lists of
 * absent and present students. Each request is built by the model, sent through
 * RetrofitManager.doRequestFormat and tracked by rxManager. Results reach the view through mView?,
 * so nothing is delivered once the view is gone. Only getDormRecord replaces the listener's error
 * path.
 */
package com.valrobex.tigercloud.mvp.presenter

import android.util.Log
import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.DormBuilding
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.DormStudent
import com.valrobex.tigercloud.mvp.contract.DormContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class DormPresenter @Inject constructor() : BasePresenter<DormContract.View, DormContract.Model>(), DormContract.Presenter {
    /**
     * schoolId goes to the model as a single string, while the other three calls take a parameter
     * map.
     */
    override fun getDormBuilding(schoolId: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getDormBuildingRequest(schoolId), object :
            RxObserverListener<List<DormBuilding>>(mView) {
            override fun onSuccess(result: List<DormBuilding>) {
                mView?.getDormBuildingSuccess(result)
            }
        }))
    }

    override fun getDormRecord(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getDormRecordRequest(map), object :
            RxObserverListener<DormRecord>(mView) {
            override fun onSuccess(result: DormRecord) {
                mView?.getDormRecordSuccess(result)
            }

            // This override does not call super.onError, so it replaces the listener's default
            // error handling instead of adding to it. The view learns of the failure only through
            // getDormRecordError, which carries no Throwable.
            override fun onError(e: Throwable) {
                // Writes a fixed tag and message to logcat at info level, and the exception itself
                // is not logged.
                Log.i("------>", "onError1")
                mView?.getDormRecordError()
            }
        }))
    }

    /**
     * Absentee and actual records both arrive as List<DormStudent>. Neither overrides onError, so
     * failures take the base handling.
     */
    override fun getDormAbsenteeismRecord(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getDormAbsenteeismRecordRequest(map), object :
            RxObserverListener<List<DormStudent>>(mView) {
            override fun onSuccess(result: List<DormStudent>) {
                mView?.getDormAbsenteeismRecordSuccess(result)
            }
        }))
    }

    override fun getDormActualRecord(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getDormActualRecordRequest(map), object :
            RxObserverListener<List<DormStudent>>(mView) {
            override fun onSuccess(result: List<DormStudent>) {
                mView?.getDormActualRecordSuccess(result)
            }
        }))
    }
}
