/*
 * Declares the family management contract: listing members, relation lookups, setting an escort,
 * unbinding, checking a phone number, changing a relation and fetching a selected image. Most
 * Model requests return a BaseResponse. The phone check returns UserMsg directly instead, so its
 * View callback gets that object unwrapped.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.bean.SelectImgBean
import com.valrobex.tigercloud.bean.UserMsg

import io.reactivex.Observable

interface FamilyManageContract{

    interface View : BaseContract.BaseView {

        fun getFamilyListSuccess(data: MutableList<Family>)
        fun getRelationSuccess(data: RelationBean)

        /**
         * Like unBindFamilySuccess and changeRelationSuccess, this callback gets the full
         * BaseResponse<Any>, since these operations return no typed payload.
         */
        fun setFamilyEscortSuccess(data: BaseResponse<Any>)
        fun unBindFamilySuccess(data: BaseResponse<Any>)

        fun checkPhoneSuccess(msg: UserMsg)
        fun changeRelationSuccess(data: BaseResponse<Any>)

        fun findSelectImageByIdSuccess(data: SelectImgBean)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getFamilyList(userId:String,studentId: String)

        fun getRelation(pageNum: Int,pageSize: Int)

        fun setFamilyEscort(map: Map<String,String>)

        /**
         * Takes the two ids separately, while unBindFamilyRequest on the Model takes one string
         * map.
         */
        fun unBindFamily(userId: String,familyUserId:String)

        /**
         * Shares its name with the Model's checkPhoneRequest, but it returns nothing. Its result
         * arrives through checkPhoneSuccess.
         */
        fun checkPhoneRequest(phone: String)

        fun changeRelation(map: Map<String, String>)


        fun findSelectImageById(imgId: String)
    }

    interface Model : BaseContract.BaseModel {
        fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>>

        fun getRelationRequest(map: Map<String, Int>): Observable<BaseResponse<RelationBean>>

        fun setFamilyEscortRequest(map: Map<String, String>): Observable<BaseResponse<Any>>

        fun unBindFamilyRequest(map: Map<String, String>): Observable<BaseResponse<Any>>

        fun checkPhoneRequest(phone: String): Observable<UserMsg>

        fun changeRelationRequest(map: Map<String, String>): Observable<BaseResponse<Any>>

        /**
         * Has the same name and parameter as the Presenter's findSelectImageById but returns an
         * Observable. Its payload, SelectImgBean, is the type findSelectImageByIdSuccess receives.
         */
        fun findSelectImageById(imgId: String): Observable<BaseResponse<SelectImgBean>>

    }

}
