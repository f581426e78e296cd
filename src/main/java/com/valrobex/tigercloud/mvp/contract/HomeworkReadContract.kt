/*
 * Declares the homework read contract. One string map goes to the Model, whose BaseResponse
 * carries a HomeworkRead, the type getHomeworkReadSuccess receives.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkRead

import io.reactivex.Observable

interface HomeworkReadContract{

    interface View : BaseContract.BaseView {


        fun getHomeworkReadSuccess(data: HomeworkRead)

    }

    interface Presenter : BaseContract.BasePresenter {


        fun getHomeworkRead(map: Map<String,String>)

    }

    interface Model : BaseContract.BaseModel {



        fun getHomeworkReadRequest(map: Map<String,String>): Observable<BaseResponse<HomeworkRead>>

    }

}
