/*
 * Wraps the two network calls used for face-image submission: fetching a Qiniu upload token for a
 * named image, and posting the image update map. Both send the session token from TokenUtil, and
 * nothing here orders the calls, so any sequencing is up to the caller.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.QiniuToken
import com.valrobex.tigercloud.mvp.contract.FaceCommitContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class FaceCommitModel @Inject constructor(): FaceCommitContract.Model{

    override fun updateFaceImageRequest(map: Map<String, String>): Observable<BaseResponse<Any>> {
        return NetProvider.requestService.updateFaceImage(TokenUtil.getToken(),map)
    }

    override fun getQiniuToken(imageName: String): Observable<BaseResponse<QiniuToken>> {
        return NetProvider.requestService.getQiniuToken(TokenUtil.getToken(),imageName)
    }

}
