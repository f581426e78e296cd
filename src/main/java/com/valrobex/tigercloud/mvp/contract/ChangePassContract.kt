package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.UpdatePasswordBean
import io.reactivex.Observable

/**
 * Declares roles for a password change driven by a map of string parameters. The Model returns
 * UpdatePasswordBean directly, not in a BaseResponse, and the View receives that same type.
 */
interface ChangePassContract {
    interface View : BaseContract.BaseView {
        fun changePassSuccess(data: UpdatePasswordBean)
    }

    interface Model : BaseContract.BaseModel {
        fun changePassRequest(map: Map<String, String>): Observable<UpdatePasswordBean>
    }

    interface Presenter : BaseContract.BasePresenter {
        fun changePass(map: Map<String, String>)
    }
}
