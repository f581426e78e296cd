/*
 * Gathers DisposableObservers so that one clear call disposes them together; null observers are
 * ignored.
 */
package com.valrobex.tigercloud.net

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

class RxManager {
    private val compositeDisposable = CompositeDisposable()

    fun addObserver(observer: DisposableObserver<*>?) {
        if (observer != null) {
            compositeDisposable.add(observer)
        }
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so observers added after clear
     * are cancelled at once.
     */
    fun clear() {
        compositeDisposable.dispose()
    }


}
