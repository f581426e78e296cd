/*
 * Provides the family screen's read-only calls, the family list and the relation lookup, by
 * forwarding to NetProvider.requestService with the current token. Both methods issue the same
 * service calls as FamilyManageModel's methods of the same names, so a change to those endpoints
 * affects both models.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.mvp.contract.FamilyContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class FamilyModel @Inject constructor(): FamilyContract.Model{

    override fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>> {
        return NetProvider.requestService.getFamilyList(TokenUtil.getToken(),map)
    }

    override fun getRelationRequest(map: Map<String, Int>): Observable<BaseResponse<RelationBean>> {
        return NetProvider.requestService.getRelation(TokenUtil.getToken(),map)
    }

}
