/*
 * Card handling for a student: look up a card by its hex code, bind, query bind info, revoke, and
 * read school details. Maps from the caller go to the service untouched, so their keys must match
 * what each endpoint expects. Only the school lookup builds its own map.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.StudentCardContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Card operations for a student. Each call reads TokenUtil.getToken() at call time and sends it with
 * the request.
 */
class StudentCardModel @Inject constructor() : StudentCardContract.Model {
    override fun getCardMsgRequest(cardHexCode: String): Observable<BaseResponse<CardInfo>> {
        // The hex code is sent positionally without format checks; TeacherCardModel makes the same
        // lookup call.
        return NetProvider.requestService.getCardMsg(TokenUtil.getToken(), cardHexCode)
    }

    override fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>> {
        // scID is the only key, so an empty schoolId still produces a one-entry map.
        val params = mapOf(
            "scID" to schoolId
        )
        return NetProvider.requestService.getSchoolMsg(token = TokenUtil.getToken(), param = params)
    }

    override fun bindCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.bindCardOfStudent(token = TokenUtil.getToken(), param = map)
    }

    override fun getBindInfoRequest(map: Map<String, String>): Observable<BaseResponse<BindInfo>> {
        return NetProvider.requestService.getBindInfo(token = TokenUtil.getToken(), param = map)
    }

    /**
     * 销卡
     */
    override fun revokeCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.revokeCardOfStudent(token = TokenUtil.getToken(), param = map)
    }


}
