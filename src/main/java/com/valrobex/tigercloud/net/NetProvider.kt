/*
 * Each read of requestService calls create on the Retrofit returned by RetrofitManager.
 */
package com.valrobex.tigercloud.net

object NetProvider {

    val requestService: ApiService
        get() = RetrofitManager.getRetrofit().create(ApiService::class.java)

}
