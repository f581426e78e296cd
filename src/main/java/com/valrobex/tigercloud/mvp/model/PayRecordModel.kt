/*
 * Loads the payment record list with a single request that carries only the current token, read at
 * call time. The Observable from requestService.getPayRecord is returned unchanged, so empty lists
 * or errors reach the caller exactly as the service produced them.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.PayRecord
import com.valrobex.tigercloud.mvp.contract.PayRecordContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class PayRecordModel @Inject constructor() : PayRecordContract.Model{

    override fun getPayRecordRequest(): Observable<BaseResponse<List<PayRecord>>> {
        return NetProvider.requestService.getPayRecord(TokenUtil.getToken())
    }
}
