/*
 * Declares the contract for searching schools. The search is keyed by a String parameter named
 * studentName, and results reach the View as List<SchoolOfSearch>.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.SchoolOfSearch

import io.reactivex.Observable

interface SearchSchoolContract {

    interface Model : BaseContract.BaseModel {
        fun getSchoolListRequest(studentName: String): Observable<BaseResponse<List<SchoolOfSearch>>>
    }

    interface View : BaseContract.BaseView {
        fun getSchoolListSuccess(data: List<SchoolOfSearch>)
    }

    interface Presenter : BaseContract.BasePresenter {
        /*搜索学校*/
        fun getSchoolList(studentName: String)
    }
}
