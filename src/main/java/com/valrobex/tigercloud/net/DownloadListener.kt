/*
 * Callback contract reporting a download's integer progress, its completion, or failure.
 */
package com.valrobex.tigercloud.net

interface DownloadListener<T> {

    fun onCompleted()

    fun onError(errorMsg: String, errorCode: Int)

    fun onProgress(progress: Int)
}
