/*
 * Declares the contract for listing a school's products and listing a student's family members. In
 * these signatures the two calls are independent, each with its own View callback.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.ProductListBean

import io.reactivex.Observable

interface ProductListContract {

    interface Model : BaseContract.BaseModel {
        fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>>
        fun getProductListRequest(schoolId: String): Observable<BaseResponse<List<ProductListBean>>>
    }

    interface View : BaseContract.BaseView {
        fun getFamilyListSuccess(data: List<Family>)
        fun getProductListSuccess(data: List<ProductListBean>)
    }

    interface Presenter : BaseContract.BasePresenter {
        /**
         * Takes userId and studentId as separate Strings, whereas the Model request takes a string
         * map, so building that map happens outside this contract.
         */
        fun getFamilyList(userId: String, studentId: String)
        fun getProductList(schoolId: String)
    }
}
