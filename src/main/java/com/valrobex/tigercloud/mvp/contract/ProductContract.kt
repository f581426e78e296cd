/*
 * Declares the contract for loading one Product by code for a given student. The Presenter takes
 * the same two String arguments as the Model request, and the View receives the Product carried in
 * the response.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Product

import io.reactivex.Observable

interface ProductContract {

    interface Model : BaseContract.BaseModel {
        /**
         * code comes first and studentId second. Both are Strings, so a swapped call still
         * compiles.
         */
        fun getProductRequest(code: String, studentId: String): Observable<BaseResponse<Product>>
    }

    interface View : BaseContract.BaseView {
        fun getProductSuccess(data: Product)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getProduct(code: String, studentId: String)
    }
}
