/*
 * Base observer that turns failures into ErrorBean values and passes them to an optional view,
 * then hides its loading dialog. Subclasses supply onSuccess.
 */
package com.valrobex.tigercloud.net

import android.util.Log
import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.utils.log.L

/**
 * 请求回调基类
 */
abstract class RxObserverListener<T> protected constructor(private val mView: BaseContract.BaseView?) : BaseObserverListener<T> {

    private val TAG = RxObserverListener::class.java.simpleName

    // 发生异常时调用
    override fun onError(e: Throwable) {
        Log.e(TAG, "onError")
        Log.e("TAG", e.message ?: "")

        val error = ErrorBean()
        try {
            // The mapper's message and code are copied into the bean. Example: a 401 whose body
            // has neither message nor error_description leaves message null, so !! throws and the
            // bean falls back to 解析错误 with code 1001.
            val ex = RetrofitException.getResponseThrowable(e)
            error.msg = ex.message!!
            error.code = ex.code.toString()
        } catch (e1: Exception) {
            error.msg = "解析错误"
            error.code = RetrofitException.PARSE_ERROR.toString()
        }

        // With no view attached, the error is only logged.
        if (mView != null) {
            mView.showException(error)
            mView.dismissDialogLoading()
        }
    }


    override fun onBusinessError(errorBean: ErrorBean) {
        Log.e(TAG, "onBusinessError")
        Log.e(TAG, errorBean.msg)
        // Business errors skip the exception mapping and go straight to the view.
        if (mView != null) {
            mView.showBusinessError(errorBean)
            mView.dismissDialogLoading()
            L.e("onBusinessError msg=" + errorBean.msg);
        }
    }

    // 请求完成时调用
    override fun onComplete() {

    }


}
