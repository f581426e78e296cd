/*
 * Declares the contract for managing a student's card: looking a card up by its hex code, loading
 * school details, binding, reading bind info and revoking. The bind, bind-info and revoke requests
 * all take string maps whose keys the types do not fix. Bind and revoke both pass the whole
 * BaseResponse<Any> to the View.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg

import io.reactivex.Observable

interface StudentCardContract {

    interface Model : BaseContract.BaseModel {
        /**
         * Takes the card code as a String, which the parameter name marks as hex.
         */
        fun getCardMsgRequest(cardHexCode: String): Observable<BaseResponse<CardInfo>>
        fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>>
        fun bindCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
        fun getBindInfoRequest(map: Map<String, String>): Observable<BaseResponse<BindInfo>>
        fun revokeCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>>
    }

    interface View : BaseContract.BaseView {
        /**
         * Named getCardMsgByCodeSuccess in the View, although the Presenter method is getCardMsg.
         */
        fun getCardMsgByCodeSuccess(data: CardInfo)
        fun getSchoolSuccess(data: SchoolMsg)
        fun bindCardSuccess(data: BaseResponse<Any>)
        fun getBindInfoSuccess(data: BindInfo)
        fun revokeCardSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getCardMsg(cardHexCode: String)
        fun getSchoolMsg(schoolId: String)
        fun bindCard(map: Map<String, String>)
        fun getBindInfo(map: Map<String, String>)
        fun revokeCard(map: Map<String, String>)
    }
}
