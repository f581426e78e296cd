/*
 * Builds its whole layout in code in init: a vertical panel of 80% opaque black with rounded
 * corners, holding an indeterminate ProgressBar over the title TextView. setTitleText swaps the
 * title and returns the dialog, so a call such as setTitleText(...).show() can be chained.
 */
package com.valrobex.tigercloud.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Modal progress dialog: a spinning indicator above a title text. Touches outside do not close it.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val mTitle: TextView

    init {
        // Must run before setContentView below, because Android rejects a window feature requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = dp(20f)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(padding, padding, padding, padding)
        layout.minimumWidth = dp(120f)
        val background = GradientDrawable()
        // Alpha CC is 204 of 255, which is about 80% opaque black.
        background.setColor(Color.parseColor("#CC000000"))
        background.cornerRadius = dp(8f).toFloat()
        layout.background = background

        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        layout.addView(progressBar, LinearLayout.LayoutParams(dp(40f), dp(40f)))

        mTitle = TextView(context)
        mTitle.setTextColor(Color.WHITE)
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        mTitle.gravity = Gravity.CENTER
        mTitle.text = "加载中..."
        val titleParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleParams.topMargin = dp(12f)
        layout.addView(mTitle, titleParams)

        setContentView(layout)
        // Clears the default dialog window background, so only the rounded panel shows and its
        // corners are not boxed in.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    fun setTitleText(title: String): LoadingDialog {
        mTitle.text = title
        return this
    }

    /**
     * Converts dp to pixels for this display, truncating: 1 dp at density 2.625 gives 2.625, which
     * becomes 2.
     */
    private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
