/*
 * Dagger module supplying the constructor's Context, and that context's application object, to
 * injected code.
 */
package com.valrobex.tigercloud.dagger.module

import android.content.Context

import com.valrobex.tigercloud.app.TigerApplication

import dagger.Module
import dagger.Provides

@Module
class ApplicationModule
constructor(private val mContext: Context) {

    @Provides
    internal fun provideApplication(): TigerApplication {
        // Casts the application context rather than mContext itself, and throws ClassCastException
        // if the application is not a TigerApplication.
        return mContext.applicationContext as TigerApplication
    }

    @Provides
    internal fun provideContext(): Context {
        return mContext
    }

}
