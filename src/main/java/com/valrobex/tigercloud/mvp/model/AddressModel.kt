/*
 * Address-book model with list and search pairs for three views: classes, parents within a class,
 * and teachers. Each method reads the token from TokenUtil at call time, not at construction, so a
 * new token applies from the next request. Arguments go to NetProvider's request service
 * unchanged, and any filtering happens on the server.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassAddress
import com.valrobex.tigercloud.bean.ParentAddress
import com.valrobex.tigercloud.bean.TeacherAddress
import com.valrobex.tigercloud.mvp.contract.AddressContract
import com.valrobex.tigercloud.net.NetProvider
import com.valrobex.tigercloud.utils.TokenUtil

import io.reactivex.Observable

import javax.inject.Inject

class AddressModel @Inject constructor() : AddressContract.Model {
    override fun getClassListRequest(): Observable<BaseResponse<List<ClassAddress>>> {
        return NetProvider.requestService.getClassListAddress(TokenUtil.getToken())
    }

    /**
     * The search returns ClassAddress items, the same type as getClassListRequest, so results can
     * replace the full list in place.
     */
    override fun searchParentClassesRequest(name: String): Observable<BaseResponse<List<ClassAddress>>> {
        return NetProvider.requestService.searchParentClasses(TokenUtil.getToken(), name)
    }

    override fun getClassesAddressRequest(classId: String): Observable<BaseResponse<List<ParentAddress>>> {
        return NetProvider.requestService.getClassesAddress(TokenUtil.getToken(), classId)
    }

    /**
     * Scoped to one class: classId selects the class as in getClassesAddressRequest, and name
     * filters the parents in it.
     */
    override fun searchParentAddressRequest(classId: String, name: String): Observable<BaseResponse<List<ParentAddress>>> {
        return NetProvider.requestService.searchParentAddress(TokenUtil.getToken(), classId, name)
    }

    override fun getTeacherAddressRequest(): Observable<BaseResponse<List<TeacherAddress>>> {
        return NetProvider.requestService.getTeacherAddress(TokenUtil.getToken())
    }

    override fun searchTeacherAddressRequest(name: String): Observable<BaseResponse<List<TeacherAddress>>> {
        return NetProvider.requestService.searchTeacherAddress(TokenUtil.getToken(), name)
    }
}
