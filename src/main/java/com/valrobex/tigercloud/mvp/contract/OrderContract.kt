/*
 * Declares the contract for ordering and paying for a product, either for a student or for family
 * members. Model requests are keyed by plain Strings or an OrderMsg and return Observables of
 * BaseResponse, while View callbacks receive the carried payloads. Both add requests take an
 * OrderMsg and yield BaseResponse<OrderId>, and the View declares a single
 * addOrderSuccess(OrderId), which fits either.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FamilyOfProduct
import com.valrobex.tigercloud.bean.OrderId
import com.valrobex.tigercloud.bean.PayMsg
import com.valrobex.tigercloud.bean.PayProductDetail
import com.valrobex.tigercloud.bean.request.OrderMsg

import io.reactivex.Observable

interface OrderContract {

    interface Model : BaseContract.BaseModel {
        /**
         * Takes the order id as a plain String, not as an OrderId.
         */
        fun getPayMsgRequest(orderId: String): Observable<BaseResponse<PayMsg>>
        fun addOrderRequest(orderMsg: OrderMsg): Observable<BaseResponse<OrderId>>
        /**
         * userId comes before studentId. Both are Strings, so a swapped pair still compiles.
         */
        fun getFamilyListOfProductRequest(userId: String, studentId: String): Observable<BaseResponse<List<FamilyOfProduct>>>
        fun addFamilyOrderRequest(orderMsg: OrderMsg): Observable<BaseResponse<OrderId>>
        /**
         * productCode comes before studentId. Both are Strings, so the compiler will not catch a
         * swapped pair.
         */
        fun getProductDetailRequest(productCode: String, studentId: String): Observable<BaseResponse<PayProductDetail>>
    }

    interface View : BaseContract.BaseView {
        fun getPayMsgSuccess(data: PayMsg)
        fun addOrderSuccess(data: OrderId)
        fun getFamilyListOfProductSuccess(data: List<FamilyOfProduct>)
        fun getProductDetailSuccess(data: PayProductDetail)
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getPayMsg(orderId: String)
        fun addOrder(orderMsg: OrderMsg)
        fun getFamilyListOfProduct(userId: String, studentId: String)
        fun addFamilyOrder(orderMsg: OrderMsg)
        fun getProductDetail(productCode: String, studentId: String)
    }
}
