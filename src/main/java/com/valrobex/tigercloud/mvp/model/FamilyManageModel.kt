/*
 * Gathers the family-management screen's server calls: listing and unbinding family members,
 * changing relations, setting escorts, checking a phone number and looking up a selected image.
 * Every method forwards straight to NetProvider.requestService and returns its Observable
 * untouched. All but one pass TokenUtil.getToken() as the first argument, and the class stores
 * nothing, so the order of calls is up to the caller.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.bean.SelectImgBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.mvp.contract.FamilyManageContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class FamilyManageModel @Inject constructor(): FamilyManageContract.Model{

    override fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>> {
        return NetProvider.requestService.getFamilyList(TokenUtil.getToken(),map)
    }

    override fun getRelationRequest(map: Map<String, Int>): Observable<BaseResponse<RelationBean>> {
        return NetProvider.requestService.getRelation(TokenUtil.getToken(),map)
    }

    override fun unBindFamilyRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.unBindFamily(TokenUtil.getToken(),map)
    }

    override fun changeRelationRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.changeRelation(TokenUtil.getToken(),map)
    }

    override fun setFamilyEscortRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.setFamilyEscort(TokenUtil.getToken(),map)
    }

    /**
     * This is the one call made without a token, and its result is a bare UserMsg rather than a
     * BaseResponse wrapper, so callers unwrap it differently.
     */
    override fun checkPhoneRequest(phone: String): Observable<UserMsg> {
        return NetProvider.requestService.getPhoneState(phone)
    }

    override fun findSelectImageById(imgId: String): Observable<BaseResponse<SelectImgBean>> {
        return NetProvider.requestService.getSelectImageById(TokenUtil.getToken(),imgId)
    }

}
