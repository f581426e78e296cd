/*
 * Shows a short message in a dialog pinned to the top of the window at full width, which closes
 * itself two seconds after show(). The setters change the same tip TextView, ignore an empty
 * message and a colour or background of 0, and throw NullPointerException if the view is missing.
 * show() posts a delayed dismiss on that view and dismiss() removes it, so a dialog closed early
 * leaves no pending callback.
 */
package com.valrobex.tigercloud.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valrobex.tigercloud.R

class TopTipDialog(context: Context) : Dialog(context,R.style.Theme_Transparent) {
  init {
    setContentView(R.layout.top_tip)
    val dialogWindow = window
    dialogWindow?.setGravity(Gravity.TOP)// 设置显示位置
    dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
  }

  private fun initView(){
    setCanceledOnTouchOutside(false)
  }

  fun setMessage(message :String){
    if (!TextUtils.isEmpty(message)) {
      val view = findViewById<View>(R.id.tv_top_tip) as TextView?
                      ?: throw NullPointerException()
      view.text = message
    }
  }

  fun setMessageColor(color: Int){
    if (color != 0 ) {
      val view = findViewById<View>(R.id.tv_top_tip) as TextView?
                      ?: throw NullPointerException()
      view.setTextColor(color)
    }
  }

  fun setBackground(background: Int){
    if (background != 0) {
      val view = findViewById<View>(R.id.tv_top_tip) as TextView?
                      ?: throw NullPointerException()
      view.setBackgroundColor(background)
    }
  }

  /**
   * Shared by show() and dismiss(), so the same instance can be removed from the view's queue.
   */
  private val runnable: Runnable = object : Runnable{
    override fun run() {
      dismiss()
    }
  }

  override fun show() {
    findViewById<TextView>(R.id.tv_top_tip).postDelayed(runnable,2000)
    super.show()
  }

  override fun dismiss() {
    findViewById<TextView>(R.id.tv_top_tip).removeCallbacks(runnable)
    super.dismiss()
  }
}
