/*
 * Card handling for a teacher: bind, look up by hex code, query bind info, report, reissue,
 * revoke, and read school details. It mirrors StudentCardModel but sends bind, report and revoke
 * to the teacher endpoints, while the card lookup, bind info and school lookup use the same
 * service calls. Each method reads the token when invoked and passes the caller's map through
 * unchanged, so its keys must suit the endpoint.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.mvp.contract.TeacherCardContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil
import io.reactivex.Observable
import javax.inject.Inject

class TeacherCardModel @Inject constructor() : TeacherCardContract.Model {

    override fun bindCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.bindCardOfTeacher(token = TokenUtil.getToken(), param = map)
    }

    override fun getCardMsgRequest(cardHexCode: String): Observable<BaseResponse<CardInfo>> {
        return NetProvider.requestService.getCardMsg(TokenUtil.getToken(), cardHexCode)
    }

    override fun getBindInfoRequest(map: Map<String, String>): Observable<BaseResponse<BindInfo>> {
        return NetProvider.requestService.getBindInfo(token = TokenUtil.getToken(), param = map)
    }

    override fun reportCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.reportCardOfTeacher(token = TokenUtil.getToken(), param = map)
    }

    override fun reissueCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        // Reissue has no counterpart in StudentCardModel; the map goes straight to the teacher
        // reissue endpoint.
        return NetProvider.requestService.reissueCardOfTeacher(token = TokenUtil.getToken(), param = map)
    }

    /**
     * 销卡
     */
    override fun revokeCardRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.revokeCardOfTeacher(token = TokenUtil.getToken(), param = map)
    }

    override fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>> {
        val params = mapOf(
            "scID" to schoolId
        )
        return NetProvider.requestService.getSchoolMsg(token = TokenUtil.getToken(), param = params)
    }
}
