/*
 * Fetches one address entry's details by id and type. The token is read from TokenUtil on each
 * call, and the type string is passed through unchanged.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.AddressDetail
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.mvp.contract.AddressDetailContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class AddressDetailModel @Inject constructor() : AddressDetailContract.Model {
    override fun getAddressDetailRequest(id: String, type: String): Observable<BaseResponse<AddressDetail>> {
        return NetProvider.requestService.getAddressDetail(TokenUtil.getToken(), id, type)
    }
}
