/*
 * Declares the contract for publishing a notice. Model requests return RxJava Observables of
 * BaseResponse, and each Presenter method takes the same argument as its Model request. The View
 * success callbacks take the types those responses carry. Nothing here fixes the call order; the
 * Presenter comments give the flow of loading class names, uploading a photo and publishing.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.request.NoticeAdd

import io.reactivex.Observable

interface NoticeAddContract {

    interface Model : BaseContract.BaseModel {
        /**
         * The uploaded image comes back as a String inside BaseResponse, and the matching View
         * callback names that value imageUrl.
         */
        fun uploadImageRequest(map: Map<String, String>): Observable<BaseResponse<String>>

        fun addNoticeRequest(request: NoticeAdd): Observable<BaseResponse<Any>>

        fun getClassesListRequest(map: Map<String, String>): Observable<BaseResponse<List<ClassesBean>>>
    }

    interface View : BaseContract.BaseView {
        fun getClassesListSuccess(data: List<ClassesBean>)

        fun uploadImageSuccess(imageUrl: String)

        /**
         * Receives the whole BaseResponse<Any> rather than an unwrapped payload, unlike the other
         * two callbacks.
         */
        fun addNoticeSuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {
        /*发布公告时,默认显示班级名称需要获取的数据*/
        fun getClassesList(map: Map<String, String>)

        /*上传照片*/
        fun uploadImage(map: Map<String, String>)

        /*发布公告*/
        fun addNotice(request: NoticeAdd)
    }
}
