/*
 * Backs the screen for composing a notice: it loads the class list, uploads an image and submits
 * the notice. Each call wraps the injected model's Observable in an RxObserverListener tied to the
 * view and registers it with rxManager, and the result goes to the matching success callback
 * unchanged.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.request.NoticeAdd
import com.valrobex.tigercloud.mvp.contract.NoticeAddContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class NoticeAddPresenter @Inject constructor() : BasePresenter<NoticeAddContract.View, NoticeAddContract.Model>(), NoticeAddContract.Presenter {
    override fun getClassesList(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(
                mModel!!.getClassesListRequest(map),
                object : RxObserverListener<List<ClassesBean>>(mView) {
                    override fun onSuccess(result: List<ClassesBean>) {
                        mView?.getClassesListSuccess(result)
                    }
                })
        )
    }

    /**
     * The upload result is a String that is passed to uploadImageSuccess as it is.
     */
    override fun uploadImage(map: Map<String, String>) {
        rxManager?.addObserver(
            RetrofitManager.doRequestFormat(
                mModel!!.uploadImageRequest(map),
                object : RxObserverListener<String>(mView) {
                    override fun onSuccess(result: String) {
                        mView?.uploadImageSuccess(result)
                    }
                })
        )
    }

    /**
     * Unlike the other two calls, this one uses doRequest and types the listener with
     * BaseResponse<Any>, so addNoticeSuccess receives the BaseResponse object itself.
     */
    override fun addNotice(request:NoticeAdd) {
        rxManager?.addObserver(
            RetrofitManager.doRequest(
                mModel!!.addNoticeRequest(request),
                object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.addNoticeSuccess(result)
                    }
                })
        )
    }
}
