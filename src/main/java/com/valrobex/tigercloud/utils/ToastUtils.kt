package com.valrobex.tigercloud.utils

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication

class ToastUtils {
    companion object {
        /**
         * One toast is shared by all three methods. It is created on the first call and reused
         * after that until a top toast is shown, so its duration stays whatever the creating call set.
         */
        private var toast: Toast? = null

        fun makeEventToast(text: String?, isLongToast: Boolean) {
            val context=TigerApplication.context
            val toastRoot: View =
                LayoutInflater.from(context).inflate(R.layout.toast_view, null)
            val tv = toastRoot.findViewById<TextView>(R.id.text)
            tv.text = text
            // On reuse only the freshly inflated view below is swapped in. The shared toast keeps
            // its original length.
            if (toast != null) {
                tv.text = text
            } else {
                toast =
                    Toast.makeText(context, text, if (isLongToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            }
            toast!!.view = toastRoot
            toast!!.show()
        }

        /**
         * Null text shows nothing.
         */
        fun makeShortToast(text: String?) {
            if (text==null){
                return
            }
            val context=TigerApplication.context
            val toastRoot: View =
                LayoutInflater.from(context).inflate(R.layout.toast_view, null)
            val tv = toastRoot.findViewById<TextView>(R.id.text)
            tv.text = text
            if (toast != null) {
                tv.text = text
            } else {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            }
            toast!!.view = toastRoot
            toast!!.show()
        }

        /**
         * Null text shows nothing. success picks the success or fail colour pair for both
         * background and text.
         */
        fun makeTopToast(mContext: Activity, text: String?, success: Boolean) {
            if (text==null){
                return
            }
            val toastRoot: View =
                LayoutInflater.from(mContext).inflate(R.layout.top_tip, null)
            val tv = toastRoot.findViewById<TextView>(R.id.tip_txt)
            tv.text = text
            if (success){
                tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tip_txt_success_bg))
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.tip_txt_success_color))
            }else{
                tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tip_txt_fail_bg))
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.tip_txt_fail_color))
            }
            if (toast != null) {
                tv.text = text
            } else {
                toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG)
            }
            // Stretches across the top edge. The shared toast is dropped after showing, so later
            // calls from the other methods start with a fresh toast.
            toast!!.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, 0)
            toast!!.view = toastRoot
            toast!!.show()
            toast = null
        }
    }
}
