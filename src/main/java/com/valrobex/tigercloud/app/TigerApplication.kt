package com.valrobex.tigercloud.app

import android.app.Application
import android.content.Context

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerApplicationComponent
import com.valrobex.tigercloud.dagger.module.ApplicationModule
import com.valrobex.tigercloud.net.RetrofitManager

/**
 * The application (the manifest names it): keeps the app's context and the Dagger component that
 * every screen injects from, and the Qiniu upload client.
 */
class TigerApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()
    }

    companion object {

        lateinit var context: Context

        lateinit var mApplicationComponent: ApplicationComponent

        /**
         * Uploads go to the server the app's setting names, over plain http; unset, to Qiniu's
         * own hosts.
         */
        val uploadManager: UploadManager by lazy {
            val builder = Configuration.Builder()
            RetrofitManager.uploadHost()?.let {
                builder.zone(FixedZone(arrayOf(it))).useHttps(false)
            }
            UploadManager(builder.build())
        }
    }
}
