/*
 * Declares the dormitory MVP contract. The Model has four requests, and each returns an RxJava
 * Observable of a BaseResponse. The Presenter has one method per request, taking the same argument
 * as that request. The View has a success callback whose parameter type matches the payload inside
 * each BaseResponse.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.DormBuilding
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.DormStudent

import io.reactivex.Observable

interface DormContract {

    interface View : BaseContract.BaseView {


        fun getDormRecordSuccess(data: DormRecord)
        /**
         * Only the dorm record has a failure callback here. It takes no argument, so no failure
         * detail reaches the View through it.
         */
        fun getDormRecordError()

        fun getDormBuildingSuccess(data: List<DormBuilding>)

        fun getDormAbsenteeismRecordSuccess(data: List<DormStudent>)

        fun getDormActualRecordSuccess(data: List<DormStudent>)

    }

    interface Presenter : BaseContract.BasePresenter {

        fun getDormRecord(map:Map<String,String>)

        fun getDormBuilding(schoolId:String)

        fun getDormAbsenteeismRecord(map: Map<String, String>)

        fun getDormActualRecord(map: Map<String, String>)

    }

    interface Model : BaseContract.BaseModel {
        fun getDormRecordRequest(map:Map<String, String>) : Observable<BaseResponse<DormRecord>>

        fun getDormBuildingRequest(schoolId: String) : Observable<BaseResponse<List<DormBuilding>>>

        fun getDormAbsenteeismRecordRequest(map: Map<String, String>) : Observable<BaseResponse<List<DormStudent>>>

        fun getDormActualRecordRequest(map: Map<String, String>) : Observable<BaseResponse<List<DormStudent>>>

    }
}
