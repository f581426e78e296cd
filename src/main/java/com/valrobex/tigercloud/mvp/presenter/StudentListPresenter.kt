/*
 * Loads the student list for a user. The id goes to the model's request, the response is handled
 * through doRequestFormat with a listener typed to List<Student>, and the list reaches the view
 * through getStudentListSuccess. Nothing runs if rxManager is null.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.mvp.contract.StudentListContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class StudentListPresenter @Inject constructor() : BasePresenter<StudentListContract.View, StudentListContract.Model>(), StudentListContract.Presenter {
    override fun getStudentList(userId: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getStudentListRequest(userId), object : RxObserverListener<List<Student>>(mView){
            override fun onSuccess(result: List<Student>) {
                mView?.getStudentListSuccess(result)
            }
        }))
    }
}
