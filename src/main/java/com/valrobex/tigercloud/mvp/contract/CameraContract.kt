package com.valrobex.tigercloud.mvp.contract

import com.valrobex.tigercloud.base.BaseContract

/**
 * Empty View, Model and Presenter interfaces that add nothing beyond the base contract roles.
 */
interface CameraContract {
    interface View : BaseContract.BaseView
    interface Model : BaseContract.BaseModel
    interface Presenter : BaseContract.BasePresenter
}
