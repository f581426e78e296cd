/*
 * Declares the contract for adding a family member. The Presenter takes the relation page number
 * and page size as two Ints, but the Model's getRelationRequest takes a Map<String, Int>, so the
 * paging values reach the Model in map form.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.RelationBean

import io.reactivex.Observable

interface FamilyAddContract{

    interface View : BaseContract.BaseView {
        fun getRelationSuccess(data: RelationBean)

        /**
         * Receives the whole BaseResponse rather than an unwrapped payload, so the View reads the
         * response envelope itself.
         */
        fun addFamilySuccess(data: BaseResponse<Any>)

    }

    interface Presenter : BaseContract.BasePresenter {
        fun getRelation(pageNum: Int,pageSize: Int)

        fun addFamily(map: Map<String, String>)

    }

    interface Model : BaseContract.BaseModel {
        fun getRelationRequest(map: Map<String, Int>): Observable<BaseResponse<RelationBean>>

        fun addFamilyRequest(map: Map<String, String>): Observable<BaseResponse<Any>>

    }

}
