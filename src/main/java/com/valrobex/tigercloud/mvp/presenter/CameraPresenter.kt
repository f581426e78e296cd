/*
 * Binds the camera contract's view and model through BasePresenter and adds no methods of its own.
 */
package com.valrobex.tigercloud.mvp.presenter

import com.valrobex.tigercloud.base.BasePresenter
import com.valrobex.tigercloud.mvp.contract.CameraContract

import javax.inject.Inject

class CameraPresenter @Inject constructor() : BasePresenter<CameraContract.View, CameraContract.Model>(), CameraContract.Presenter
