/*
 * Covers a teacher card's lifecycle: reading bind info, school details and card data by hex code,
 * then binding, revoking, reporting or reissuing the card. Read calls pass an unwrapped bean to
 * the view, and each model request returns an Observable over BaseResponse. Most actions take a
 * string parameter map, so the caller decides which keys are sent.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg

import io.reactivex.Observable

interface TeacherCardContract {

    interface View : BaseContract.BaseView {
        fun getBindInfoSuccess(data: BindInfo)
        fun getSchoolSuccess(data: SchoolMsg)
        fun getCardMsgByCodeSuccess(data: CardInfo)
        /**
         * The four card actions pass the whole BaseResponse with an Any payload to the view, so
         * the view can check the envelope itself.
         */
        fun bindCardSuccess(data: BaseResponse<Any>)
        fun revokeCardSuccess(data: BaseResponse<Any>)
        fun reportCardSuccess(data: BaseResponse<Any>)
        fun reissueCardSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getBindInfo(map: Map<String, String>)
        fun getSchoolMsg(schoolId: String)
        fun getCardMsg(cardHexCode: String)
        fun bindCard(map: Map<String, String>)
        fun revokeCard(map: Map<String, String>)
        fun reportCard(map: Map<String, String>)
        fun reissueCard(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {
        fun getBindInfoRequest(map: Map<String, String>): Observable<BaseResponse<BindInfo>>
        fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>>
        fun getCardMsgRequest(cardHexCode: String): Observable<BaseResponse<CardInfo>>
        fun bindCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
        fun revokeCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
        fun reportCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
        fun reissueCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
    }
}
