/*
 * Fetches food details as a list of FoodDetail by passing the caller's query map and the current
 * token from TokenUtil straight to NetProvider.requestService, keeping no state of its own.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.FoodDetail
import com.valrobex.tigercloud.mvp.contract.FoodContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class FoodModel @Inject constructor() : FoodContract.Model {

    override fun getFoodDetailRequest(map: Map<String, String>): Observable<BaseResponse<List<FoodDetail>>> {
        return NetProvider.requestService.getFoodDetail(TokenUtil.getToken(),map)
    }

}
