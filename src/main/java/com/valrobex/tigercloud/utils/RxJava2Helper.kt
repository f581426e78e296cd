package com.valrobex.tigercloud.utils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs work that must stay off the main thread, such as database writes, and delivers its result
 * on the main thread once subscribed.
 */
object RxJava2Helper {

    fun <T> getFlowable(block: () -> T): Flowable<T> {
        return Flowable.fromCallable { block() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
