/*
 * Fetches a class's attendance record and per-state record lists, and each call carries the
 * current TokenUtil token.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassRecord
import com.valrobex.tigercloud.bean.ClassStateRecord
import com.valrobex.tigercloud.mvp.contract.ClassRecordContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class ClassRecordModel @Inject constructor() : ClassRecordContract.Model {
    override fun getClassRecordRequest(map: Map<String, String>): Observable<BaseResponse<ClassRecord>> {
        // gradeId and classId are taken out as separate arguments while the whole map is also
        // sent, so both keys appear twice. getValue throws NoSuchElementException if either key is
        // missing.
        return NetProvider.requestService.getClassRecord(TokenUtil.getToken(), map.getValue("gradeId"), map.getValue("classId"), map)
    }

    override fun getClassStateRecordRequest(map: Map<String, String>): Observable<BaseResponse<List<ClassStateRecord>>> {
        return NetProvider.requestService.getClassStateRecord(TokenUtil.getToken(), map)
    }
}
