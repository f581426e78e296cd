/*
 * Declares the face image contract around two requests. One gets a QiniuToken for a given image
 * name. The other sends a string map whose response payload is typed Any, so its View callback,
 * updateFaceImageSuccess, takes no data.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.QiniuToken

import io.reactivex.Observable

interface FaceCommitContract{

    interface View : BaseContract.BaseView {
        fun getQiniuTokenSuccess(data: QiniuToken)

        fun updateFaceImageSuccess()
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getQiniuToken(imageName: String)

        fun updateFaceImage(map: Map<String, String>)
    }

    interface Model : BaseContract.BaseModel {
        fun getQiniuToken(imageName: String) : Observable<BaseResponse<QiniuToken>>

        fun updateFaceImageRequest(map: Map<String, String>) : Observable<BaseResponse<Any>>

    }

}
