/*
 * Looks up schools by a student's name. The name is wrapped under the key "studName" and sent with
 * the current token, and the resulting list Observable is returned unchanged. An empty name is
 * still sent, since nothing here filters it.
 */
package com.valrobex.tigercloud.mvp.model

import android.annotation.SuppressLint
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.SchoolOfSearch
import com.valrobex.tigercloud.mvp.contract.SearchSchoolContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("CheckResult")
class SearchSchoolModel @Inject constructor() : SearchSchoolContract.Model{

    override fun getSchoolListRequest(studentName: String): Observable<BaseResponse<List<SchoolOfSearch>>> {
        val map = mapOf("studName" to studentName)
        return NetProvider.requestService.searchSchoolByStudentName(TokenUtil.getToken(), map)
    }

}
