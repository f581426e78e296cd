/*
 * Forwards the add-family screen's two requests to NetProvider.requestService with the current
 * token: sending an invitation built from a String map, and looking up relations.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.mvp.contract.FamilyAddContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class FamilyAddModel @Inject constructor(): FamilyAddContract.Model{

    override fun addFamilyRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.inviteUserToFamily(TokenUtil.getToken(),map)
    }

    /**
     * Unlike the invitation, the query map here is Map<String, Int>, so numeric parameters go in
     * as Ints, not strings.
     */
    override fun getRelationRequest(map: Map<String, Int>): Observable<BaseResponse<RelationBean>> {
        return NetProvider.requestService.getRelation(TokenUtil.getToken(),map)
    }

}
