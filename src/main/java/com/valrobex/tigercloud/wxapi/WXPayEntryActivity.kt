/*
 * Shows the outcome of a WeChat Pay request on a result screen. startEvents builds the IWXAPI for
 * the pay app id and passes the launching intent to the SDK, which reports back through onResp.
 * onResp sets the result icon and message from the response's error code. onNewIntent passes any
 * later intent to the same SDK instance, and both buttons close the screen through AppManager.
 */
package com.valrobex.tigercloud.wxapi

import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseActivity
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Function:微信支付结果回调页面
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler{

    /**
     * This stays null until startEvents runs, so the safe calls skip intent handling before then.
     */
    private var wxApi: IWXAPI? = null

    private val TAG = "WXPayEntryActivity"

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        Log.d(TAG,"onPayFinish, errCode = " + resp.errCode)
        // The whole response is serialized with Gson only so it can be logged as JSON.
        var json1 = Gson().toJson(resp)
        L.jsonWithUrl("onResp",json1)
        // Responses that are not pay commands are ignored, so the views keep their layout
        // defaults.
        if (resp.type== ConstantsAPI.COMMAND_PAY_BY_WX){   //支付
            // Only OK, user cancel and generic failure change the views. Any other error code
            // leaves the image and text as they are.
            when(resp.errCode){
                BaseResp.ErrCode.ERR_OK->{

                    findViewById<ImageView>(R.id.iv_result_image).setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_success))
                    findViewById<TextView>(R.id.tv_result_msg).text = "支付成功！"

                }
                BaseResp.ErrCode.ERR_USER_CANCEL->{

                    findViewById<TextView>(R.id.tv_result_msg).text = "支付取消！"
                    findViewById<ImageView>(R.id.iv_result_image).setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_fail))

                }
                BaseResp.ErrCode.ERR_COMM->{
                    findViewById<TextView>(R.id.tv_result_msg).text = "支付失败！"
                    findViewById<ImageView>(R.id.iv_result_image).setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_fail))
                }
            }
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.activity_wxpay_entry

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

    }

    override fun startEvents() {
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_PAY_APPID)
        // Passing the launching intent is what makes the SDK call onReq or onResp with the pay
        // result.
        wxApi?.handleIntent(intent, this)
        initView();
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_common_title).text = getString(R.string.str_pay_result)
        findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            AppManager.finishActivity(WXPayEntryActivity::class.java)
        }

        findViewById<Button>(R.id.btn_finish).setOnClickListener{
            AppManager.finishActivity(WXPayEntryActivity::class.java)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return the newest delivery and not
        // the original launch.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * Returning null means this screen supplies no loading status view.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null
}
