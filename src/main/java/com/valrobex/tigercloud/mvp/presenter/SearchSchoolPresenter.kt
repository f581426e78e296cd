/*
 * Looks up schools for the given student name and passes the resulting list to the view, using the
 * same build, wrap and register path as the other presenters.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.SchoolOfSearch
import com.valrobex.tigercloud.mvp.contract.SearchSchoolContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener
import javax.inject.Inject

class SearchSchoolPresenter @Inject constructor() : BasePresenter<SearchSchoolContract.View, SearchSchoolContract.Model>(), SearchSchoolContract.Presenter {

    /**
     * The listener is built with mView, while the success callback reads mView again when it
     * fires, so if mView is null by then the list is dropped.
     */
    override fun getSchoolList(studentName: String) {
       rxManager?.addObserver(
               RetrofitManager.doRequestFormat(mModel!!.getSchoolListRequest(studentName),
                       object : RxObserverListener<List<SchoolOfSearch>>(mView) {
                           public override fun onSuccess(result: List<SchoolOfSearch>) {
                               mView?.getSchoolListSuccess(result)
                           }
                       }))
    }
}
