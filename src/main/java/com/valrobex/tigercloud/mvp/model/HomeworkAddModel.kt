/*
 * Backs the homework-creation flow with three token-authenticated calls: listing classes,
 * uploading an image, and adding the homework from a HomeworkAdd object. Each call forwards to
 * NetProvider.requestService unchanged, and the model holds no state between calls.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.request.HomeworkAdd
import com.valrobex.tigercloud.mvp.contract.HomeworkAddContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class HomeworkAddModel @Inject constructor(): HomeworkAddContract.Model {

    override fun getClassesListRequest(map: Map<String, String>): Observable<BaseResponse<List<ClassesBean>>> {
        return NetProvider.requestService.getClassBythId(TokenUtil.getToken(),map)
    }

    /**
     * The upload result is a BaseResponse<String>, the only String payload in this model.
     */
    override fun uploadImageRequest(map: Map<String,String>): Observable<BaseResponse<String>> {
        return NetProvider.requestService.uploadImage(TokenUtil.getToken(),map)
    }

    override fun addHomeworkRequest(request: HomeworkAdd): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.addHomework(TokenUtil.getToken(), request)
    }

}
