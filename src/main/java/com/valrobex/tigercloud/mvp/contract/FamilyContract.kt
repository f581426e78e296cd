/*
 * Declares the contract for listing family members and relation options. The Presenter takes
 * userId and studentId as separate strings, while the Model's getFamilyListRequest takes one
 * string map. Relation paging has the same Int-pair-to-map split.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean

import io.reactivex.Observable

interface FamilyContract{

    interface View : BaseContract.BaseView {

        /**
         * The Model yields a read-only List<Family>, but this callback asks for a MutableList, so
         * the list handed over must be mutable.
         */
        fun getFamilyListSuccess(data: MutableList<Family>)
        fun getRelationSuccess(data: RelationBean)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getFamilyList(userId:String,studentId: String)

        fun getRelation(pageNum: Int,pageSize: Int)
    }

    interface Model : BaseContract.BaseModel {
        fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>>

        fun getRelationRequest(map: Map<String, Int>): Observable<BaseResponse<RelationBean>>
    }

}
