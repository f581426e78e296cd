/*
 * Lays a row of CODE_LENGTH boxes under an invisible EditText in one FrameLayout. The EditText
 * owns the text, and its watcher redraws the boxes through showCode on every change before telling
 * the listener. The boxes list is filled once in init and only read afterwards, so showCode relies
 * on it holding exactly CODE_LENGTH boxes. A listener set with setOnInputListener hears only the
 * changes made after it is set.
 */
package com.valrobex.tigercloud.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R

/**
 * Verification code input: one box per digit over a hidden EditText that takes the keyboard
 * input. Every change calls onInput; the last digit typed calls onSuccess with the whole code.
 */
class PhoneCode @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sets the box count, the EditText length limit and the completion check together.
     */
    companion object {
        /** Number of digits in a verification code. */
        const val CODE_LENGTH = 4
    }

    /**
     * onInput comes for every change, deletes included. onSuccess follows it only when the text is
     * exactly CODE_LENGTH long, and this class then always passes that non-null text.
     */
    interface OnInputListener {
        fun onSuccess(codeStr: String?)
        fun onInput()
    }

    private val boxes = ArrayList<TextView>()
    private val editText: EditText
    private var onInputListener: OnInputListener? = null

    private val colorNormal = ContextCompat.getColor(context, R.color.color_line)
    private val colorFocus = ContextCompat.getColor(context, R.color.color_blue_light)

    init {
        val boxSize = dp(48f)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        // With 48 dp boxes and 16 dp gaps, four boxes span 4 * 48 + 3 * 16 = 240 dp.
        for (i in 0 until CODE_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            box.setTextColor(ContextCompat.getColor(context, R.color.color_black))
            val params = LinearLayout.LayoutParams(boxSize, boxSize)
            if (i > 0) params.leftMargin = dp(16f)
            row.addView(box, params)
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        // The EditText covers the boxes, so a tap on them focuses it and opens the keyboard; its
        // own text and cursor are invisible.
        editText = EditText(context)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Input past CODE_LENGTH is refused, so showCode never gets more characters than there are
        // boxes.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(CODE_LENGTH))
        editText.setTextColor(Color.TRANSPARENT)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.isLongClickable = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Typing the fourth digit of 1234 gives showCode("1234"), then onInput, then
            // onSuccess("1234"). Deleting one digit after that gives only onInput.
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                showCode(code)
                onInputListener?.onInput()
                if (code.length == CODE_LENGTH) {
                    onInputListener?.onSuccess(code)
                }
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // No text change has fired yet, so this call draws the empty boxes with the first one
        // outlined.
        showCode("")
    }

    fun setOnInputListener(onInputListener: OnInputListener) {
        this.onInputListener = onInputListener
    }

    /**
     * Puts one digit in each box and outlines the box that takes the next digit.
     */
    private fun showCode(code: String) {
        for (i in boxes.indices) {
            boxes[i].text = if (i < code.length) code[i].toString() else ""
            val border = GradientDrawable()
            border.setColor(Color.WHITE)
            border.cornerRadius = dp(4f).toFloat()
            // The box at the text length takes the next digit. With all boxes full there is no
            // such box, so the last one stays outlined. For "12", box 2 is outlined; for "1234",
            // box 3 is.
            val active = i == code.length || (code.length == CODE_LENGTH && i == CODE_LENGTH - 1)
            border.setStroke(dp(1f), if (active) colorFocus else colorNormal)
            boxes[i].background = border
        }
    }

    private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
