/*
 * Loads a student's timetable. It builds the request parameters here from a user id and a student
 * id, then passes the Timetable result to the view.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.Timetable
import com.valrobex.tigercloud.mvp.contract.TimetableContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class TimetablePresenter @Inject constructor() :
    BasePresenter<TimetableContract.View, TimetableContract.Model>(),
    TimetableContract.Presenter {

    override fun getTimetable(studentId: String, userId: String) {
        // linkedMapOf keeps insertion order, so the parameters stay as uID then studID, even
        // though studentId is the first argument.
        val map = linkedMapOf<String, String>()
        map["uID"] = userId
        map["studID"] = studentId
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(mModel!!.getTimetableRequest(map),
                object :
                    RxObserverListener<Timetable>(mView) {
                    override fun onSuccess(result: Timetable) {
                        mView?.getTimetableSuccess(result)
                    }
                })
        )
    }

}
