/*
 * Drives the family-management screen by sending one server request per action and handing each
 * success back to the view through its own callback. Each method builds or receives parameters,
 * asks the model for the matching request, and passes it to RetrofitManager with an
 * RxObserverListener bound to the view. The resulting subscription is registered with rxManager.
 * No state is kept between calls, so the methods can run in any order once a view and model are
 * attached. Reads go through doRequestFormat, while unbinding, relation changes, escort settings
 * and the phone check go through doRequest.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.bean.SelectImgBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.FamilyManageContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import java.util.LinkedHashMap

import javax.inject.Inject

class FamilyManagePresenter @Inject constructor() :
        BasePresenter<FamilyManageContract.View, FamilyManageContract.Model>(),
        FamilyManageContract.Presenter {

    /**
     * The keys userID and studID are sent exactly as written, so they must match what the model's
     * request expects. LinkedHashMap keeps them in insertion order.
     */
    override fun getFamilyList(userId: String, studentId: String) {
        val map = LinkedHashMap<String, String>()
        map["userID"] = userId
        map["studID"] = studentId
        // If rxManager is null, the safe call skips its argument, so no request is built and
        // mModel is never dereferenced. Otherwise mModel!! throws if no model has been attached.
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getFamilyListRequest(map), object : RxObserverListener<List<Family>>(mView) {
                    override fun onSuccess(result: List<Family>) {
                        // toMutableList copies the result into a new list, so the view can add or
                        // remove rows without touching the delivered list. A null mView drops the
                        // result silently.
                        mView?.getFamilyListSuccess(result.toMutableList())
                    }
                })
        )
    }

    override fun getRelation(pageNum: Int, pageSize: Int) {
        // The paging values stay Int here, so this map is typed String to Int, unlike the string
        // maps used elsewhere.
        val map = LinkedHashMap<String, Int>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getRelationRequest(map), object : RxObserverListener<RelationBean>(mView) {
                    override fun onSuccess(result: RelationBean) {
                        mView?.getRelationSuccess(result)
                    }
                })
        )
    }

    override fun unBindFamily(userId: String, familyUserId: String) {
        val map = LinkedHashMap<String, String>()
        map["userID"] = userId
        // The family member's id is sent under childUserID, alongside the current user's userID.
        map["childUserID"] = familyUserId
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.unBindFamilyRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.unBindFamilySuccess(result)
                    }
                })
        )
    }

    /**
     * The caller builds the whole parameter map and it is forwarded unchanged, so the caller
     * decides its keys.
     */
    override fun changeRelation(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.changeRelationRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.changeRelationSuccess(result)
                    }
                })
        )
    }

    /**
     * As with changeRelation, the caller builds the map and it is forwarded unchanged.
     */
    override fun setFamilyEscort(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.setFamilyEscortRequest(map), object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.setFamilyEscortSuccess(result)
                    }
                })
        )
    }

    /**
     * The phone number goes to the model as a plain argument rather than a map. On success the
     * listener receives a UserMsg and passes it straight to the view.
     */
    override fun checkPhoneRequest(phone: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.checkPhoneRequest(phone), object : RxObserverListener<UserMsg>(mView) {
                    override fun onSuccess(result: UserMsg) {
                        mView?.checkPhoneSuccess(result)
                    }
                })
        )
    }

    /**
     * Only the image id is sent, and the SelectImgBean result goes directly to the view.
     */
    override fun findSelectImageById(imgId: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.findSelectImageById(imgId), object : RxObserverListener<SelectImgBean>(mView) {
                    override fun onSuccess(result: SelectImgBean) {
                        mView?.findSelectImageByIdSuccess(result)
                    }
                })
        )
    }

}
