/*
 * Checks for app updates and downloads the APK through NetProvider's request service, and neither
 * call sends a token.
 */
package com.valrobex.tigercloud.mvp.model

import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.mvp.contract.AboutContract
import com.valrobex.tigercloud.net.NetProvider

import io.reactivex.Observable

import javax.inject.Inject

import okhttp3.ResponseBody

class AboutModel @Inject constructor() : AboutContract.Model {
    override fun checkUpdateRequest(version: String): Observable<BaseResponse<UpdateBean>> {
        // The app identifier is fixed, so only the version changes between checks.
        return NetProvider.requestService.checkUpdate("TigerCloud_APP", version)
    }

    /**
     * Returns the raw ResponseBody, and the caller reads and saves the bytes.
     */
    override fun downloadApkRequest(url: String): Observable<ResponseBody> {
        return NetProvider.requestService.downloadFile(url)
    }
}
