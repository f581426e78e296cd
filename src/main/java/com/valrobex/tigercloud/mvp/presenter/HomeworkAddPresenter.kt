/*
 * Backs the add-homework screen with three independent requests: loading classes, uploading an
 * image, and submitting the homework. Each gets its request from the model, runs it through
 * RetrofitManager with a view-bound listener, and reports success to the view. The presenter keeps
 * no state, so the caller must carry the uploaded image's result into the later HomeworkAdd.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.request.HomeworkAdd
import com.valrobex.tigercloud.mvp.contract.HomeworkAddContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class HomeworkAddPresenter @Inject constructor() :
        BasePresenter<HomeworkAddContract.View, HomeworkAddContract.Model>(),
        HomeworkAddContract.Presenter {

    override fun getClassesList(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getClassesListRequest(map), object : RxObserverListener<List<ClassesBean>>(mView) {
                    override fun onSuccess(result: List<ClassesBean>) {
                        // The class list is copied into a new mutable list before reaching the
                        // view.
                        mView?.getClassesListSuccess(result.toMutableList())
                    }
                })
        )
    }

    /**
     * The image data travels in the string map, and the String result is passed straight to the
     * view.
     */
    override fun uploadImage(map: Map<String, String>) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.uploadImageRequest(map), object : RxObserverListener<String>(mView) {
                    override fun onSuccess(result: String) {
                        mView?.uploadImageSuccess(result)
                    }
                })
        )
    }

    /**
     * This takes a typed HomeworkAdd object rather than a map and goes through doRequest, so the
     * view receives a BaseResponse.
     */
    override fun addHomework(request: HomeworkAdd) {
        rxManager?.addObserver(
                RetrofitManager.doRequest(mModel!!.addHomeworkRequest(request), object : RxObserverListener<BaseResponse<Any>>(mView) {
                    override fun onSuccess(result: BaseResponse<Any>) {
                        mView?.addHomeworkSuccess(result)
                    }
                })
        )
    }

}
