/*
 * Updates a face image record and fetches an upload token. updateFaceImage sends the caller's map
 * through RetrofitManager.doRequest and checks the returned status itself. getQiniuToken goes
 * through doRequestFormat and hands the resulting QiniuToken straight to the view.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.QiniuToken
import com.valrobex.tigercloud.mvp.contract.FaceCommitContract
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class FaceCommitPresenter @Inject constructor() : BasePresenter<FaceCommitContract.View, FaceCommitContract.Model>(), FaceCommitContract.Presenter {
    override fun updateFaceImage(map: Map<String, String>) {
        rxManager?.addObserver(RetrofitManager.doRequest(mModel!!.updateFaceImageRequest(map), object :
            RxObserverListener<BaseResponse<Any>>(mView) {
            override fun onSuccess(result: BaseResponse<Any>) {
                // A response can reach onSuccess with a status that is not success, so
                // resultStatusCode is compared with RetrofitException.SUCCESSS, and only an exact
                // match counts.
                if (result.resultStatusCode == RetrofitException.SUCCESSS) {
                    mView?.updateFaceImageSuccess()
                } else {
                    // Any other status becomes a new ErrorBean with a fixed Chinese failure
                    // message, shown through showException; the result object itself is not passed
                    // on.
                    val errorBean = ErrorBean()
                    errorBean.msg = "底图更新失败"
                    mView?.showException(errorBean)
                }
            }
        }))
    }

    override fun getQiniuToken(imageName: String) {
        rxManager?.addObserver(RetrofitManager.doRequestFormat(mModel!!.getQiniuToken(imageName), object :
            RxObserverListener<QiniuToken>(mView) {
            override fun onSuccess(result: QiniuToken) {
                mView?.getQiniuTokenSuccess(result)
            }
        }))
    }

}
