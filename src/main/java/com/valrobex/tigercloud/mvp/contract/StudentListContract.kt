/*
 * Declares the contract for listing students by userId. The same request signature, returning
 * BaseResponse<List<Student>>, also appears in StatusContract.Model.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Student

import io.reactivex.Observable

interface StudentListContract {

    interface Model : BaseContract.BaseModel {
        fun getStudentListRequest(userId: String): Observable<BaseResponse<List<Student>>>
    }

    interface View : BaseContract.BaseView {
        fun getStudentListSuccess(data: List<Student>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getStudentList(userId: String)
    }
}
