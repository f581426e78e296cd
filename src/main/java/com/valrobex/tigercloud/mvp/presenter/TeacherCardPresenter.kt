/*
 * Handles a teacher's card actions: revoking, binding, reporting and reissuing a card. It also
 * reads school details, card details by hex code and the current binding. Every method follows one
 * pattern: it asks the model for the request and wraps it with RetrofitManager and an
 * RxObserverListener tied to the view. It then registers the subscription with rxManager and
 * forwards success to a view callback. The four card-changing actions go through doRequest and
 * hand the view the whole BaseResponse<Any>, while the three reads go through doRequestFormat and
 * receive the typed bean directly.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.TeacherCardContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class TeacherCardPresenter @Inject constructor() :
    BasePresenter<TeacherCardContract.View, TeacherCardContract.Model>(),
    TeacherCardContract.Presenter {

    override fun revokeCard(map: Map<String, String>) {
        // The request map is passed through as given, with no keys added here, so the caller
        // supplies every parameter the request needs.
        rxManager?.addObserver(
            RetrofitManager.doRequest(mModel!!.revokeCardRequest(map),
                object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        // The view receives the whole BaseResponse rather than an unwrapped
                        // payload, since the result type here is only Any.
                        mView?.revokeCardSuccess(result)
                    }
                })
        )
    }

    override fun bindCard(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequest(mModel!!.bindCardRequest(map),
                object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.bindCardSuccess(result)
                    }
                })
        )
    }

    override fun getSchoolMsg(schoolId: String) {
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(mModel!!.getSchoolMsgRequest(schoolId),
                object : RxObserverListener<SchoolMsg>(mView) {
                    override fun onSuccess(result: SchoolMsg) {
                        // The view method name differs from the presenter's, so the school result
                        // arrives in getSchoolSuccess.
                        mView?.getSchoolSuccess(result)
                    }
                })
        )
    }

    override fun getCardMsg(cardHexCode: String) {
        // The card is looked up by its hex code string exactly as passed, with no formatting or
        // case change applied here.
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(mModel!!.getCardMsgRequest(cardHexCode),
                object : RxObserverListener<CardInfo>(mView) {
                    override fun onSuccess(result: CardInfo) {
                        mView?.getCardMsgByCodeSuccess(result)
                    }
                })
        )
    }

    override fun getBindInfo(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(mModel!!.getBindInfoRequest(map),
                object : RxObserverListener<BindInfo>(mView) {
                    override fun onSuccess(result: BindInfo) {
                        mView?.getBindInfoSuccess(result)
                    }
                })
        )
    }

    override fun reportCard(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequest(mModel!!.reportCardRequest(map),
                object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.reportCardSuccess(result)
                    }
                })
        )
    }

    override fun reissueCard(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequest(mModel!!.reissueCardRequest(map),
                object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.reissueCardSuccess(result)
                    }
                })
        )
    }

}
