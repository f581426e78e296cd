/*
 * Declares the homework detail contract. It has two detail lookups, St and Th, which share the
 * same string map input and HomeworkDetail payload, plus a delete whose callback gets the full
 * BaseResponse<Any>.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkDetail

import io.reactivex.Observable

interface HomeworkDetailContract {

    interface View : BaseContract.BaseView {

        fun getStHomeworkDetailSuccess(data: HomeworkDetail)

        fun deleteHomeworkSuccess(data: BaseResponse<Any>)

        fun getThHomeworkDetailSuccess(data: HomeworkDetail)


    }

    interface Presenter : BaseContract.BasePresenter {
        fun getStHomeworkDetail(map: Map<String, String>)

        fun deleteHomework(map: Map<String, String>)
        fun getThHomeworkDetail(map: Map<String, String>)


    }

    interface Model : BaseContract.BaseModel {
        fun getStHomeworkDetailRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkDetail>>

        fun deleteHomeworkRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
        fun getThHomeworkDetailRequest(map: Map<String, String>): Observable<BaseResponse<HomeworkDetail>>

    }
}
