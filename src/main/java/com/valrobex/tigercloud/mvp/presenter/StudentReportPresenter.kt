/*
 * Backs the student report flow: fetching grades for a school, classes for a grade and school
 * details, then checking a student and submitting the report. Each call pairs a model request with
 * an RxObserverListener bound to mView and registers it on rxManager, so results arrive only
 * through the matching view callback. Nothing here enforces an order between calls. Any
 * sequencing, such as choosing a grade before asking for its classes, is left to the caller.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.CheckStudentResponse
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.StudentReportContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class StudentReportPresenter @Inject constructor() : BasePresenter<StudentReportContract.View, StudentReportContract.Model>(), StudentReportContract.Presenter {
    override fun getGrades(schoolId: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getGradesRequest(schoolId), object : RxObserverListener<List<GradeMsg>>(mView){
            override fun onSuccess(result: List<GradeMsg>) {
                mView?.getGradesSuccess(result)
            }
        }))
    }

    override fun getClasses(gradeId: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getClassesRequest(gradeId), object : RxObserverListener<List<ClassesMsg>>(mView){
            override fun onSuccess(result: List<ClassesMsg>) {
                mView?.getClassesSuccess(result)
            }
        }))
    }

    override fun checkStudent(map: Map<String, String>) {
        // checkStudent uses doRequest and passes a doubly wrapped BaseResponse to the view
        // untouched, so the view has to unwrap both layers to reach the list.
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.checkStudentRequest(map), object : RxObserverListener<BaseResponse<BaseResponse<List<CheckStudentResponse>>>>(mView){
            override fun onSuccess(result: BaseResponse<BaseResponse<List<CheckStudentResponse>>>) {
                mView?.checkStudentSuccess(result)
            }
        }))
    }

    /**
     * reportCard also uses doRequest, handing the view the whole BaseResponse instead of a bare
     * payload.
     */
    override fun reportCard(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.reportCardRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView){
            override fun onSuccess(result: BaseResponse<Any>) {
                mView?.reportCardSuccess(result)
            }
        }))
    }

    override fun getSchoolMsg(schoolId: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getSchoolMsgRequest(schoolId), object : RxObserverListener<SchoolMsg>(mView){
            override fun onSuccess(result: SchoolMsg) {
                mView?.getSchoolSuccess(result)
            }
        }))
    }

}
