package com.valrobex.tigercloud.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.valrobex.tigercloud.utils.AppManager

/**
 * Every screen's activity: shows the layout it names, joins the app's activity stack, then starts
 * its events. Injection is left to the subclasses that need it (BaseMVPActivity).
 */
abstract class BaseActivity : AppCompatActivity(), IBase {

    protected lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        AppManager.addActivity(this)
        if (getContentViewLayoutId() != 0) {
            setContentView(getContentViewLayoutId())
        }
        startEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.removeActivity(this)
    }
}
