/*
 * Requests student and teacher records through the model and forwards each parsed result to the
 * view. Each call builds the model's request, wraps it with RetrofitManager.doRequestFormat and
 * registers the resulting observer with rxManager, so the request is tracked by the presenter's
 * observer manager.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.StudentRecord
import com.valrobex.tigercloud.bean.TeacherRecordInfo
import com.valrobex.tigercloud.mvp.contract.RecordDetailContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class RecordDetailPresenter @Inject constructor() : BasePresenter<RecordDetailContract.View, RecordDetailContract.Model>(), RecordDetailContract.Presenter {

    /**
     * If rxManager is null, the safe call skips evaluating its argument, so no request is built
     * and the mModel!! check never runs; otherwise a null model throws here.
     */
    override fun getStudentRecord(studentId: String, time: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getStudentRecordRequest(studentId, time),
                       object : RxObserverListener<StudentRecord>(mView) {
                           public override fun onSuccess(result: StudentRecord) {
                               mView?.getStRecordSuccess(result)
                           }
                       }))
    }

    /**
     * The teacher query takes only a time value, and the listener is typed to a list, so the view
     * receives every TeacherRecordInfo the server returns for that time in one callback.
     */
    override fun getTeacherRecord(time: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getTeacherRecordRequest(time),
                       object : RxObserverListener<List<TeacherRecordInfo>>(mView) {
                           public override fun onSuccess(result: List<TeacherRecordInfo>) {
                               mView?.getThRecordSuccess(result)
                           }
                       }))
    }
}
