/*
 * Builds a modal status dialog from a fixed layout. The Builder inflates the layout once and finds
 * its title, message, two buttons, divider and a select link. Each setter changes those views and
 * returns the Builder, so calls can be chained. The setters only store click listeners; create()
 * wires each clickable view to dismiss the dialog first and then forward the click to the stored
 * listener. It returns the same dialog instance the Builder made at construction, so setters
 * belong before create() and show() is called on the result.
 */
package com.valrobex.tigercloud.view

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.valrobex.tigercloud.R

class StatusDialog(context: Context) : Dialog(context) {

  /**
   * Holds one dialog per Builder, and every setter changes views of that dialog directly, so
   * calling create() twice returns the same object.
   */
  class Builder(cont: Context) {
    private val mContext: Context
    private val mDialog: StatusDialog
    private val mLayout: View
    private val mTitle: TextView
    private val mMessage: TextView
    private val mButtonLeft: Button
    private val mButtonRight: Button
    private val mSelectText: TextView
    private val mLine: View
    private var mButtonClickListenerLeft: View.OnClickListener? = null
    private var mButtonClickListenerRight: View.OnClickListener? = null
    private var mButtonClickListenerSelect: View.OnClickListener? = null

    init {
      mContext = cont
      mDialog = StatusDialog(mContext)// 创建自定义样式dialog
      val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      mLayout = mInflater.inflate(R.layout.dialog_status, null, false)// 得到加载的view
      mDialog.addContentView(mLayout, ViewGroup.LayoutParams(// 添加布局
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT))
      mTitle = mLayout.findViewById(R.id.tv_dialog_title) as TextView
      mMessage = mLayout.findViewById(R.id.tv_dialog_value) as TextView
      mSelectText = mLayout.findViewById(R.id.tv_dialog_switch) as TextView
      mButtonLeft = mLayout.findViewById(R.id.btn_dialog_cancel) as Button
      mLine = mLayout.findViewById(R.id.view_btn_line) as View
      mButtonRight = mLayout.findViewById(R.id.btn_dialog_commit) as Button
    }

    fun setTitle(title: String): Builder {
      mTitle.text = title
      mTitle.visibility = View.VISIBLE
      return this
    }

    fun setMessage(message: String): Builder {
      mMessage.text = message
      mMessage.visibility = View.VISIBLE
      return this
    }

    /**
     * Chooses which bottom buttons show. 0 hides both buttons and the divider. 1 shows only the
     * right button with the single-button bottom background. 2, or any other number such as 3 or
     * -1, shows both buttons with the left and right backgrounds and the divider.
     */
    fun setButtonNum(buttonNum: Int): Builder {
      when (buttonNum) {
        0 -> {
          mButtonLeft.visibility = View.GONE
          mButtonRight.visibility = View.GONE
          mLine.visibility = View.GONE
        }
        1 -> {
          mButtonLeft.visibility = View.GONE
          mButtonRight.visibility = View.VISIBLE
          mButtonRight.setBackgroundResource(R.drawable.selector_dialog_btn_bottom)
          mLine.visibility = View.GONE
        }
        2 -> {
          mButtonLeft.visibility = View.VISIBLE
          mButtonRight.visibility = View.VISIBLE
          mLine.visibility = View.VISIBLE
          mButtonLeft.setBackgroundResource(R.drawable.selector_dialog_btn_left)
          mButtonRight.setBackgroundResource(R.drawable.selector_dialog_btn_right)
        }
        else -> {
          mButtonLeft.visibility = View.VISIBLE
          mButtonRight.visibility = View.VISIBLE
          mLine.visibility = View.VISIBLE
          mButtonLeft.setBackgroundResource(R.drawable.selector_dialog_btn_left)
          mButtonRight.setBackgroundResource(R.drawable.selector_dialog_btn_right)
        }
      }
      return this
    }

    fun setButtonLeft(text: String, listener: View.OnClickListener): Builder {
      mButtonLeft.text = text
      mButtonClickListenerLeft = listener
      return this
    }

    fun setButtonRight(text: String, listener: View.OnClickListener): Builder {
      mButtonRight.text = text
      mButtonClickListenerRight = listener
      return this
    }

    fun setButtonRightColor(color: Int): Builder {
      mButtonRight.setTextColor(color)
      return this
    }

    /**
     * Has the same effect as setButtonRight: it labels the right button and stores its listener.
     */
    fun setButton(text: String, listener: View.OnClickListener): Builder {
      mButtonRight.text = text
      mButtonClickListenerRight = listener
      return this
    }

    fun setCancelable(cancelable: Boolean): Builder {
      mDialog.setCancelable(cancelable)
      return this
    }

    fun setCanceledOnTouchOutside(cancelable: Boolean): Builder {
      mDialog.setCanceledOnTouchOutside(cancelable)
      return this
    }

    /**
     * Replaces the link's paint flags with the underline flag alone, then shows the link or
     * removes it from layout; its text and listener come from setShowSelect.
     */
    fun setShowSelectText(show: Boolean): Builder {
      val paint = mSelectText.paint
      paint.flags = Paint.UNDERLINE_TEXT_FLAG// 设置下划线
      if (show) {
        mSelectText.visibility = View.VISIBLE
      } else
        mSelectText.visibility = View.GONE
      return this
    }

    fun setShowSelect(text: String, listener: View.OnClickListener): Builder {
      mSelectText.text = text
      mButtonClickListenerSelect = listener
      return this
    }

    /**
     * A clicked view dismisses the dialog before its listener runs, so the listener sees a closed
     * dialog. Each visible clickable view needs its listener set beforehand, because the handler
     * dereferences it with !!.
     */
    fun create(): StatusDialog {
      mButtonRight.setOnClickListener { v ->
        mDialog.dismiss()
        mButtonClickListenerRight!!.onClick(v)
      }
      mButtonLeft.setOnClickListener { v ->
        mDialog.dismiss()
        mButtonClickListenerLeft!!.onClick(v)
      }
      mSelectText.setOnClickListener { v ->
        mDialog.dismiss()
        mButtonClickListenerSelect!!.onClick(v)
      }
      mDialog.setContentView(mLayout)
      return mDialog
    }
  }
}
