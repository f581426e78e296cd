/*
 * Loads and searches three kinds of address lists for the address screen: classes, teachers and
 * the parents of a class. Each method asks the model for an Observable, wraps it with
 * RetrofitManager.doRequestFormat and a listener bound to the view, and registers the result with
 * rxManager. Search methods report through the same view callbacks as the plain loads, so search
 * hits and full lists reach the view by the same path.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.bean.ClassAddress
import com.valrobex.tigercloud.bean.ParentAddress
import com.valrobex.tigercloud.bean.TeacherAddress
import com.valrobex.tigercloud.mvp.contract.AddressContract
import com.valrobex.tigercloud.net.RetrofitManager
import com.valrobex.tigercloud.net.RxObserverListener

import javax.inject.Inject

class AddressPresenter @Inject constructor() : BasePresenter<AddressContract.View, AddressContract.Model>(), AddressContract.Presenter {

    override fun getClassList() {

        // Every method here follows the same shape. A null rxManager skips the call before any
        // request is built, a missing model makes mModel!! throw, and a null view drops the
        // result.
        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getClassListRequest(),
                        object : RxObserverListener<List<ClassAddress>>(mView) {
                            override fun onSuccess(result: List<ClassAddress>) {
                                mView?.getClassListSuccess(result)
                            }
                        }))

    }

    override fun getTeacherAddress() {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getTeacherAddressRequest(),
                        object : RxObserverListener<List<TeacherAddress>>(mView) {
                            override fun onSuccess(result: List<TeacherAddress>) {
                                mView?.getTeacherAddressSuccess(result)
                            }
                        }))
    }

    /**
     * classId selects which class's parent addresses are fetched, and the result has the same list
     * type that searchParentAddress returns.
     */
    override fun getClassesAddress(classId: String) {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.getClassesAddressRequest(classId),
                        object : RxObserverListener<List<ParentAddress>>(mView) {
                            override fun onSuccess(result: List<ParentAddress>) {
                                mView?.getClassesAddressSuccess(result)
                            }
                        }))
    }

    /**
     * Results go to getClassListSuccess, the callback used by getClassList, so the view receives
     * search hits through the same path as the full class list.
     */
    override fun searchParentClasses(name: String) {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.searchParentClassesRequest(name),
                        object : RxObserverListener<List<ClassAddress>>(mView) {
                            override fun onSuccess(result: List<ClassAddress>) {
                                mView?.getClassListSuccess(result)
                            }
                        }))
    }

    /**
     * Narrows the parents within one class by name; hits arrive through getClassesAddressSuccess,
     * just like getClassesAddress.
     */
    override fun searchParentAddress(classId: String, name: String) {
        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.searchParentAddressRequest(classId, name),
                        object : RxObserverListener<List<ParentAddress>>(mView) {
                            override fun onSuccess(result: List<ParentAddress>) {
                                mView?.getClassesAddressSuccess(result)
                            }
                        }))
    }

    /**
     * Teacher search reuses getTeacherAddressSuccess, the callback of getTeacherAddress.
     */
    override fun searchTeacherAddress(name: String) {

        rxManager?.addObserver(RetrofitManager
                .doRequestFormat(mModel!!.searchTeacherAddressRequest(name),
                        object : RxObserverListener<List<TeacherAddress>>(mView) {
                            override fun onSuccess(result: List<TeacherAddress>) {
                                mView?.getTeacherAddressSuccess(result)
                            }
                        }))

    }
}
