/*
 * Declares the homework list contract. The St and Th queries each take a string map and return a
 * HomeworkOfList, and each has its own success callback, so the View can tell which query
 * answered.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkOfList

import io.reactivex.Observable

interface HomeworkListContract{

    interface View : BaseContract.BaseView {

        fun getHomeworkByStSuccess(data: HomeworkOfList)
        fun getHomeworkByThSuccess(data: HomeworkOfList)
    }

    interface Presenter : BaseContract.BasePresenter {



        fun getHomeworkBySt(map: Map<String,String>)
        fun getHomeworkByTh(map: Map<String,String>)
    }

    interface Model : BaseContract.BaseModel {

        fun getHomeworkByStRequest(map: Map<String,String>): Observable<BaseResponse<HomeworkOfList>>
        fun getHomeworkByThRequest(map: Map<String,String>): Observable<BaseResponse<HomeworkOfList>>
    }

}
