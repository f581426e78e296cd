package com.valrobex.tigercloud.reveiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.valrobex.tigercloud.utils.ToastUtils

/**
 * Told of connectivity changes (MainActivity registers it for CONNECTIVITY_ACTION). When the
 * device loses its network the user gets a toast. A registration also delivers the current state
 * at once (a sticky broadcast), so an offline start is reported too.
 */
class IntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        if (!isConnected(context, intent)) {
            ToastUtils.makeShortToast("网络不可用，请检查你的网络连接")
        }
    }

    @Suppress("DEPRECATION")
    private fun isConnected(context: Context, intent: Intent): Boolean {
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }
}
