/*
 * Supports creating a notice. One call lists classes from a query map, one uploads an image given
 * as string pairs and yields a String, and one posts a NoticeAdd body and yields an untyped
 * payload. Nothing here links the three calls, so any ordering between them is left to the caller.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.request.NoticeAdd
import com.valrobex.tigercloud.mvp.contract.NoticeAddContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class NoticekAddModel @Inject constructor(): NoticeAddContract.Model{

    override fun getClassesListRequest(map: Map<String, String>): Observable<BaseResponse<List<ClassesBean>>> {
        return NetProvider.requestService.getClassBythId(TokenUtil.getToken(), map)
    }

    override fun addNoticeRequest(request: NoticeAdd): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.addNotice(TokenUtil.getToken(), request)
    }

    override fun uploadImageRequest(map: Map<String, String>): Observable<BaseResponse<String>> {
        // The image travels as a Map<String, String>, so the caller must already have put any
        // image content into string values.
        return NetProvider.requestService.uploadImage(TokenUtil.getToken(), map)
    }
}
