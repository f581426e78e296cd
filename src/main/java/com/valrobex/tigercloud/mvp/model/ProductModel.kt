/*
 * Retrieves one product by code and student id. Both strings and the token are passed positionally
 * to requestService.getProduct, so their order must match that method's parameters, and an empty
 * string is forwarded unchecked.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Product
import com.valrobex.tigercloud.mvp.contract.ProductContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class ProductModel @Inject constructor() : ProductContract.Model{

    override fun getProductRequest(code: String, studentId: String): Observable<BaseResponse<Product>> {
        return NetProvider.requestService.getProduct(TokenUtil.getToken(), code, studentId)
    }
}
