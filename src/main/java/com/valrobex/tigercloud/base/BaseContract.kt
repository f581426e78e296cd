package com.valrobex.tigercloud.base

import com.valrobex.tigercloud.bean.ErrorBean

/**
 * The three roles of every screen's contract: the view shows results, the presenter runs the
 * requests, the model builds them.
 */
interface BaseContract {

    interface BaseView {

        fun showLoading()

        fun showDialogLoading(msg: String)

        fun dismissDialogLoading()

        /**
         * A request answered with a status code other than the success code.
         */
        fun showBusinessError(error: ErrorBean)

        /**
         * A request that failed: no answer, an HTTP error, or a body that could not be read.
         */
        fun showException(error: ErrorBean)
    }

    interface BasePresenter {

        /**
         * Called by the screen once injection has set both, before any request is made.
         */
        fun attachViewModel(view: BaseView, model: BaseModel)

        /**
         * Called when the screen is destroyed: pending requests are disposed of.
         */
        fun onDestroy()
    }

    interface BaseModel
}
