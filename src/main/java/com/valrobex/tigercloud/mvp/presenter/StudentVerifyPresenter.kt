/*
 * Drives a three-step lookup for student verification. It loads the grades for a school, then the
 * classes for a grade, then the student codes that match a name within a school, grade and class.
 * Each method asks the model for the request and wraps it with RetrofitManager.doRequestFormat and
 * an RxObserverListener bound to the view. It then registers the result with rxManager, and a
 * successful list goes to the matching view callback.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.StudentCode
import com.valrobex.tigercloud.mvp.contract.StudentVerifyContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class StudentVerifyPresenter @Inject constructor() :
    BasePresenter<StudentVerifyContract.View, StudentVerifyContract.Model>(),
    StudentVerifyContract.Presenter {

    override fun getGradeList(schoolId: String) {
        // Because of the safe call, a null rxManager means the request is never built or sent,
        // while a missing model throws at mModel!!.
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(
                mModel!!.getGradeListRequest(schoolId),
                object : RxObserverListener<List<GradeMsg>>(mView) {
                    override fun onSuccess(result: List<GradeMsg>) {
                        // This is skipped if the view is null by the time the result arrives.
                        mView?.getGradeListSuccess(result)
                    }
                })
        )
    }

    override fun getClassesList(gradeId: String) {
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(
                mModel!!.getClassesListRequest(gradeId),
                object : RxObserverListener<List<ClassesMsg>>(mView) {
                    override fun onSuccess(result: List<ClassesMsg>) {
                        mView?.getClassesListSuccess(result)
                    }
                })
        )
    }

    override fun getStudentCodeByInfo(
        name: String,
        schoolId: String,
        gradeId: String,
        classesId: String
    ) {
        // The four values are passed to the model unchanged and in the same order they are
        // received.
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(
                mModel!!.getStudentCodeByInfoRequest(name, schoolId, gradeId, classesId),
                object : RxObserverListener<List<StudentCode>>(mView) {
                    override fun onSuccess(result: List<StudentCode>) {
                        mView?.getStudentCodeByInfoSuccess(result)
                    }
                })
        )
    }

}
