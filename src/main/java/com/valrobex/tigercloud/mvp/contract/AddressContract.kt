package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassAddress
import com.valrobex.tigercloud.bean.ParentAddress
import com.valrobex.tigercloud.bean.TeacherAddress
import io.reactivex.Observable

/**
 * Declares roles for address-book lists: parent addresses by class, teacher addresses and the
 * class list, each with a matching search by name. The Model's six requests each return a
 * BaseResponse wrapping a list, and the Presenter has one method per request with the same
 * parameters. The View has only three callbacks, but every search result has the same element type
 * as one of them: ParentAddress, ClassAddress or TeacherAddress.
 */
interface AddressContract {
    interface View : BaseContract.BaseView {
        fun getClassesAddressSuccess(data: List<ParentAddress>)
        fun getTeacherAddressSuccess(data: List<TeacherAddress>)
        fun getClassListSuccess(data: List<ClassAddress>)
    }

    interface Model : BaseContract.BaseModel {
        fun getClassesAddressRequest(classId: String):Observable<BaseResponse<List<ParentAddress>>>
        fun getTeacherAddressRequest(): Observable<BaseResponse<List<TeacherAddress>>>
        fun getClassListRequest():Observable<BaseResponse<List<ClassAddress>>>
        fun searchParentAddressRequest(classId: String, name: String):Observable<BaseResponse<List<ParentAddress>>>
        fun searchParentClassesRequest(name: String):Observable<BaseResponse<List<ClassAddress>>>
        fun searchTeacherAddressRequest(name: String):Observable<BaseResponse<List<TeacherAddress>>>

    }

    interface Presenter : BaseContract.BasePresenter {
        fun getClassesAddress(classId: String)
        fun getTeacherAddress()
        fun getClassList()
        fun searchParentAddress(classId: String, name: String)
        fun searchParentClasses(name: String)
        fun searchTeacherAddress(name: String)
    }
}
