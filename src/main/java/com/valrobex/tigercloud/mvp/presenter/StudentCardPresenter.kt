/*
 * Drives the student card screen: revoking and binding a card, and looking up school, card and
 * binding details. Every method follows the same shape: a model request, a RetrofitManager wrapper
 * and an RxObserverListener bound to mView, registered on rxManager, with success forwarded to one
 * view callback. Revoke and bind use doRequest and hand the view the whole BaseResponse. The three
 * lookups use doRequestFormat, with listeners typed to the bare payload.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.StudentCardContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class StudentCardPresenter @Inject constructor() : BasePresenter<StudentCardContract.View, StudentCardContract.Model>(), StudentCardContract.Presenter {
    /**
     * The map goes to the model unchanged; no keys are added or checked here.
     */
    override fun revokeCard(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.revokeCardRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView){
            override fun onSuccess(result: BaseResponse<Any>) {
                mView?.revokeCardSuccess(result)
            }
        }))
    }

    override fun bindCard(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.bindCardRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView){
            override fun onSuccess(result: BaseResponse<Any>) {
                mView?.bindCardSuccess(result)
            }
        }))
    }

    override fun getSchoolMsg(schoolId: String) {
        // Success is reported through getSchoolSuccess, not a callback named after getSchoolMsg.
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getSchoolMsgRequest(schoolId), object : RxObserverListener<SchoolMsg>(mView){
            override fun onSuccess(result: SchoolMsg) {
                mView?.getSchoolSuccess(result)
            }
        }))
    }

    /**
     * The hex code string is passed through as given, with no format check.
     */
    override fun getCardMsg(cardHexCode: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getCardMsgRequest(cardHexCode), object : RxObserverListener<CardInfo>(mView){
            override fun onSuccess(result: CardInfo) {
                mView?.getCardMsgByCodeSuccess(result)
            }
        }))
    }

    override fun getBindInfo(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getBindInfoRequest(map), object : RxObserverListener<BindInfo>(mView){
            override fun onSuccess(result: BindInfo) {
                mView?.getBindInfoSuccess(result)
            }
        }))
    }

}
