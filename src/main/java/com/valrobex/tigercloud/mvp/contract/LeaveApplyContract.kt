/*
 * Declares the leave application contract. The teacher list is fetched with a single studID
 * string, not a map, and returns a List of TeacherOfLeave. The application itself is a string map
 * whose success callback gets the full BaseResponse<Any>.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.TeacherOfLeave

import io.reactivex.Observable

interface LeaveApplyContract{

    interface View : BaseContract.BaseView {

        fun getTeacherListSuccess(data: List<TeacherOfLeave>)
        fun applySuccess(data: BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {


        fun getLeaveOfTeacherList(studID: String)
        fun applyLeave(map: Map<String,String>)
    }

    interface Model : BaseContract.BaseModel {

        fun getLeaveOfTeacherListRequest(studID: String): Observable<BaseResponse<List<TeacherOfLeave>>>

        fun applyLeaveRequest(map: Map<String,String>): Observable<BaseResponse<Any>>

    }

}
