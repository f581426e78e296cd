/*
 * Callback contract for one request: success, transport error, business error, or completion.
 */
package com.valrobex.tigercloud.net

import com.valrobex.tigercloud.bean.ErrorBean

interface BaseObserverListener<T>{
    fun onComplete()

    fun onError(e: Throwable)

    fun onSuccess(result: T)

    fun onBusinessError(errorBean: ErrorBean)

}
