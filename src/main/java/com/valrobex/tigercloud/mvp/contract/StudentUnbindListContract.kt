/*
 * Declares the contract for listing UnbindStudent entries for a phone number. The Presenter takes
 * the same phone String as the Model request, and the View receives the list carried in its
 * BaseResponse.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.UnbindStudent

import io.reactivex.Observable

interface StudentUnbindListContract {

    interface Model : BaseContract.BaseModel {
        fun getStudentUnbindListRequest(phone: String): Observable<BaseResponse<List<UnbindStudent>>>
    }

    interface View : BaseContract.BaseView {
        fun getStudentUnbindListSuccess(data: List<UnbindStudent>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getStudentUnbindList(phone: String)
    }
}
