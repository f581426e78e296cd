/*
 * Styles TextView text with a bold, colored span sized in sp. Sizes are converted to pixels using
 * the application context's display metrics.
 */
package com.valrobex.tigercloud.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.widget.TextView

import com.valrobex.tigercloud.app.TigerApplication

object Utils {
    fun setSpannableText(tv: TextView, color: Int, size: Int, str: String) {
        if (TextUtils.isEmpty(str))
            return
        // The color argument is a color resource id resolved through the application context, and
        // the size is in sp, converted to pixels before building the span.
        val textAppearanceSpan = TextAppearanceSpan(
            "default",
            Typeface.BOLD,
            sp2px(size),
            TigerApplication.context.resources.getColorStateList(color),
            null
        )
        val spannableString = SpannableString(str)
        // The span runs from the first space up to, but not including, the last space. For "Total
        // 42 items" that is 5..8, which styles " 42".
        val startIndex= str.indexOf(" ")
        val endIndex=str.lastIndexOf(" ")
        spannableString.setSpan(
            textAppearanceSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = spannableString
    }

    private fun dp2px(dpValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            TigerApplication.context.resources.displayMetrics
        ).toInt()
    }

    /**
     * applyDimension scales by the font scale and density, and toInt truncates the result. For
     * example, 14sp at a scale of 2.0 gives 28px.
     */
    private fun sp2px(spValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spValue.toFloat(),
            TigerApplication.context.resources.displayMetrics
        ).toInt()
    }
}
