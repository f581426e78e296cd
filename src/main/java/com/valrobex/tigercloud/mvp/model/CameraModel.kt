/*
 * Has an empty body, so CameraContract.Model makes no network requests here.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.mvp.contract.CameraContract

import javax.inject.Inject

class CameraModel @Inject constructor() : CameraContract.Model
