/*
 * Declares the help submission contract. The request is a HelpMessage object rather than a string
 * map, and the success callback gets the full BaseResponse<Any>.
 */
package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.request.HelpMessage

import io.reactivex.Observable

interface HelpContract {


    interface View : BaseContract.BaseView {

        fun commitHelpSuccess(data:BaseResponse<Any>)
    }

    interface Presenter : BaseContract.BasePresenter {


        fun commitHelp(msg: HelpMessage)


    }

    interface Model : BaseContract.BaseModel {

        fun commitHelpRequest(msg: HelpMessage): Observable<BaseResponse<Any>>

    }
}
