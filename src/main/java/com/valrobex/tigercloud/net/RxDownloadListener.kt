package com.valrobex.tigercloud.net

import com.valrobex.tigercloud.base.BaseContract

/**
 * 下载回调基类
 */
abstract class RxDownloadListener<T> protected constructor(private val mView: BaseContract.BaseView?) : DownloadListener<T> {
}
