/*
 * Shows a full-width text banner as a popup that cannot take touch or focus. The constructor
 * inflates the tip layout, sets its text and applies the dialog animation. On API 24 and later,
 * both drop-down overloads resize the popup before showing it, so it spans from the anchor's
 * visible bottom edge to the screen bottom.
 */
package com.valrobex.tigercloud.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.valrobex.tigercloud.R

class TopPopupWindow(context: Context, text: String) : PopupWindow() {

  init {
    initView(context, text)
  }

  private fun initView(context: Context, text: String){
    contentView = LayoutInflater.from(context).inflate(R.layout.top_tip,null)
    contentView.findViewById<TextView>(R.id.tv_top_tip).text = text
    width = WindowManager.LayoutParams.MATCH_PARENT//设置弹窗的宽度
    height = WindowManager.LayoutParams.WRAP_CONTENT//设置弹窗的高度
    //设置弹窗是否可以触摸、获取焦点
    isTouchable = false
    isFocusable = false
    isOutsideTouchable = false
    animationStyle = android.R.style.Animation_Dialog//设置弹窗的动画style
  }

  override fun showAsDropDown(anchor: View) {
    if (Build.VERSION.SDK_INT >= 24) {
      val rect = Rect()
      anchor.getGlobalVisibleRect(rect)
      // For example, a display 1920 pixels high and an anchor whose visible bottom is at 300 give
      // a height of 1620.
      val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
      height = h
    }
    super.showAsDropDown(anchor)
  }

  override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
    if (Build.VERSION.SDK_INT >= 24) {
      val rect = Rect()
      anchor.getGlobalVisibleRect(rect)
      val h = anchor.resources.displayMetrics.heightPixels - rect.bottom
      height = h
    }
    super.showAsDropDown(anchor, xoff, yoff)
  }

  fun show(){
    isShowing
  }
}
