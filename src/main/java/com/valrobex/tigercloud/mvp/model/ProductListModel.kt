/*
 * Fetches the products for a school and the family list, each with the current token. The school
 * id goes as a plain string, while the family query goes as a map built by the caller. The two
 * calls share nothing, so either can run first.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.ProductListBean
import com.valrobex.tigercloud.mvp.contract.ProductListContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class ProductListModel @Inject constructor(): ProductListContract.Model{

    override fun getProductListRequest(schoolId: String): Observable<BaseResponse<List<ProductListBean>>> {
        return NetProvider.requestService.getProductList(TokenUtil.getToken(), schoolId)
    }

    override fun getFamilyListRequest(map: Map<String, String>): Observable<BaseResponse<List<Family>>> {
        return NetProvider.requestService.getFamilyList(TokenUtil.getToken(), map)
    }

}
