package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BusMsg
import com.valrobex.tigercloud.bean.BusPosition
import com.valrobex.tigercloud.bean.SchoolMsg
import io.reactivex.Observable

/**
 * Declares roles for three lookups: bus details by busNum, school details by schoolId and a
 * position by studentId. Each Model request returns a BaseResponse, and each View callback takes
 * the unwrapped BusMsg, SchoolMsg or BusPosition.
 */
interface BusContract {
    interface View : BaseContract.BaseView {
        fun getBusMsgSuccess(data: BusMsg)
        fun getSchoolSuccess(data: SchoolMsg)
        fun getPositionSuccess(data: BusPosition)
    }

    interface Model : BaseContract.BaseModel {
        fun getBusMsgRequest(busNum: String): Observable<BaseResponse<BusMsg>>
        fun getSchoolMsgRequest(schoolId: String): Observable<BaseResponse<SchoolMsg>>
        fun getPositionRequest(studentId: String): Observable<BaseResponse<BusPosition>>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun getBusMsg(busNum: String)
        fun getSchoolMsg(schoolId: String)
        fun getPosition(studentId: String)
    }
}
