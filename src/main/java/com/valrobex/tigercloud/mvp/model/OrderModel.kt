/*
 * Handles the order and payment steps: each method adds the token, calls one requestService method
 * and returns its Observable as is. Two methods wrap plain strings in a fixed-key map, and one
 * passes them positionally. The two add-order calls take the same OrderMsg and both return an
 * OrderId, differing only in endpoint, so the caller chooses which one applies.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FamilyOfProduct
import com.valrobex.tigercloud.bean.OrderId
import com.valrobex.tigercloud.bean.PayMsg
import com.valrobex.tigercloud.bean.PayProductDetail
import com.valrobex.tigercloud.bean.request.OrderMsg
import com.valrobex.tigercloud.mvp.contract.OrderContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class OrderModel @Inject constructor() : OrderContract.Model{

    override fun getPayMsgRequest(orderId: String): Observable<BaseResponse<PayMsg>> {
        // mapOf builds a one-entry read-only map, so orderId "A1" becomes {orderId=A1}. The key
        // spelling is exactly what the service receives.
        val map = mapOf("orderId" to orderId)
        return NetProvider.requestService.getPayMsg(TokenUtil.getToken(), map)
    }

    override fun getFamilyListOfProductRequest(userId: String, studentId: String): Observable<BaseResponse<List<FamilyOfProduct>>> {
        // The keys are "userID" and "studID" with that exact casing. Both arguments are String, so
        // swapping them at the call site would compile and go unnoticed.
        val map = mapOf("userID" to userId, "studID" to studentId)
        return NetProvider.requestService.getFamilyListOfProduct(TokenUtil.getToken(), map)
    }

    override fun getProductDetailRequest(productCode: String, studentId: String): Observable<BaseResponse<PayProductDetail>> {
        return NetProvider.requestService.getPayProductDetail(TokenUtil.getToken(), productCode, studentId)
    }

    override fun addOrderRequest(orderMsg: OrderMsg): Observable<BaseResponse<OrderId>> {
        return NetProvider.requestService.addOrder(TokenUtil.getToken(), orderMsg)
    }

    override fun addFamilyOrderRequest(orderMsg: OrderMsg): Observable<BaseResponse<OrderId>> {
        return NetProvider.requestService.addFamilyOrder(TokenUtil.getToken(), orderMsg)
    }
}
