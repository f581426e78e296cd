/*
 * Creates orders and loads the product, family and payment data the order screens need. Each
 * method asks mModel for a request, which throws if no model is attached. It registers that
 * request with rxManager and forwards only the success result to the view. Failures are left to
 * RxObserverListener, which receives mView.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.FamilyOfProduct
import com.valrobex.tigercloud.bean.OrderId
import com.valrobex.tigercloud.bean.PayMsg
import com.valrobex.tigercloud.bean.PayProductDetail
import com.valrobex.tigercloud.bean.request.OrderMsg
import com.valrobex.tigercloud.mvp.contract.OrderContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class OrderPresenter @Inject constructor() : BasePresenter<OrderContract.View, OrderContract.Model>(), OrderContract.Presenter {

    /**
     * This method reports success through addOrderSuccess, the same callback addOrder uses. The
     * view therefore cannot tell which of the two kinds of order was created.
     */
    override fun addFamilyOrder(orderMsg: OrderMsg) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.addFamilyOrderRequest(orderMsg), object : RxObserverListener<OrderId>(mView){
                    override fun onSuccess(result: OrderId) {
                        mView?.addOrderSuccess(result)
                    }
                })
        )
    }

    /**
     * Both ids are passed to the model as separate arguments, not as a map. The whole list, even
     * an empty one, is handed to the view.
     */
    override fun getFamilyListOfProduct(userId: String, studentId: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getFamilyListOfProductRequest(userId, studentId), object : RxObserverListener<List<FamilyOfProduct>>(mView){
                    override fun onSuccess(result: List<FamilyOfProduct>) {
                        mView?.getFamilyListOfProductSuccess(result)
                    }
                })
        )
    }

    /**
     * Only the order id is sent. Success goes to getPayMsgSuccess.
     */
    override fun getPayMsg(orderId: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getPayMsgRequest(orderId), object: RxObserverListener<PayMsg>(mView){
                    override fun onSuccess(result: PayMsg) {
                        mView?.getPayMsgSuccess(result)
                    }
                })
        )
    }

    /**
     * This is the same flow as addFamilyOrder but through addOrderRequest. It also ends in
     * addOrderSuccess with an OrderId.
     */
    override fun addOrder(orderMsg: OrderMsg) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.addOrderRequest(orderMsg), object : RxObserverListener<OrderId>(mView){
                    override fun onSuccess(result: OrderId) {
                        mView?.addOrderSuccess(result)
                    }
                })
        )
    }

    /**
     * The product code and student id are passed through in that order. Success goes to
     * getProductDetailSuccess.
     */
    override fun getProductDetail(productCode: String, studentId: String) {
        rxManager?.addObserver(
                RetrofitManager.doRequestFormat(mModel!!.getProductDetailRequest(productCode, studentId), object : RxObserverListener<PayProductDetail>(mView){
                    override fun onSuccess(result: PayProductDetail) {
                        mView?.getProductDetailSuccess(result)
                    }
                })
        )
    }
}
