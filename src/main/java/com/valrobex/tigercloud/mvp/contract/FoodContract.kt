/*
 * Declares the food detail contract. One string map goes from the Presenter to the Model, and the
 * Model's BaseResponse carries a list of FoodDetail, which is the type getFoodDetailSuccess takes.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FoodDetail

import io.reactivex.Observable

interface FoodContract {

    interface View : BaseContract.BaseView {

        fun getFoodDetailSuccess(data: List<FoodDetail>)

    }

    interface Presenter : BaseContract.BasePresenter {

        fun getFoodDetail(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {

        fun getFoodDetailRequest(map: Map<String, String>): Observable<BaseResponse<List<FoodDetail>>>

    }
}
