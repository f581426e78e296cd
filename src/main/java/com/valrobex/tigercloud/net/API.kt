/*
 * Holds the base URLs of the two remote services as compile-time constants.
 */
package com.valrobex.tigercloud.net

/**
 * 网络请求地址管理类
 *
 */
class API {
    companion object {

        const val BASE_PSH_SERVICE_URL = "https://core.service.example/"

        const val BASE_TENCENT_CLOUD_URL = "https://iai.tencentcloudapi.com/"
    }
}
