/*
 * Shows a three-second countdown at launch, then opens MainActivity if a username and password are
 * stored, or LoginActivity if not. startEvents checks the stored credentials before starting the
 * timer, so isHasAccount is already set when the countdown finishes. The timer's ticks write the
 * remaining seconds into tv_loading_time, and its finish calls countdownStop to choose and start
 * the next screen.
 */
package com.valrobex.tigercloud.activity

import android.content.Intent
import android.os.CountDownTimer
import android.widget.TextView

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseActivity
import com.valrobex.tigercloud.bean.PushMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.fragment.AttendanceDetailFragment
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

class LoadingActivity : BaseActivity() {
    override fun getContentViewLayoutId(): Int = R.layout.activity_loading
    /**
     * Assigned in countdownStart and cancelled in onDestroy so that no tick or finish callback
     * runs after the screen is destroyed.
     */
    private lateinit var timer : CountDownTimer
    /**
     * Set once in startEvents and read only in countdownStop to pick the next screen.
     */
    private var isHasAccount: Boolean = false
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

    }
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }
    override fun startEvents() {
        L.init(LoadingActivity::class.java)
        isHasAccount = checkAccount()
        countdownStart()
    }
    private fun checkAccount(): Boolean{
        val username = PreferencesUtil.getString("USERNAME")
        val password = PreferencesUtil.getString("PASSWORD")
        // Both stored values must be longer than one character, so an empty or one-character
        // USERNAME or PASSWORD counts as no account. Only their presence is checked here; nothing
        // is verified.
        return username.length > 1 && password.length > 1
    }
    private fun countdownStart() {
        // Runs for 3000 ms with a tick every 1000 ms. Each tick shows the remaining time in whole
        // seconds, truncated by integer division, so a tick at 2999 ms shows 2.
        timer = object: CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_loading_time).text = (millisUntilFinished / 1000).toString()
            }
            override fun onFinish() {
                countdownStop()
            }
        }.start()
    }
    private fun test(){
        val pushMsg = Gson().fromJson("{\"type\":\"3\",\"id\":\"14238\",\"waTime\":\"20200702\"}", PushMsg::class.java)
        val tempSrt = pushMsg.waTime
        val sb = StringBuilder()
        sb.append(tempSrt.substring(0, 4)).append("-")
                .append(tempSrt.substring(4, 6)).append("-")
                .append(tempSrt.substring(6, tempSrt.length))
        val i = Intent(mContext, CommonFragmentActivity::class.java)
        i.putExtra(CommonFragmentActivity.SWITCH_TAG, AttendanceDetailFragment.TAG)
        i.putExtra("SELECT_DAY", sb.toString())
        i.putExtra("SELECT_USERID", PreferencesUtil.getString("USERID"))
        i.putExtra("SELECT_STUDENTID", pushMsg.id)
        mContext.startActivity(i)
    }
    private fun countdownStop() {
        val i = Intent()
        // Only the MainActivity intent carries IS_LOGIN, set to false; the LoginActivity intent
        // carries no extras.
        if (isHasAccount) {
            i.putExtra("IS_LOGIN",false)
            i.setClass(this@LoadingActivity, MainActivity::class.java)
        }else {
            i.setClass(this@LoadingActivity, LoginActivity::class.java)
        }
        startActivity(i)
        AppManager.finishActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timer != null){
            timer.cancel()
        }
    }
}
