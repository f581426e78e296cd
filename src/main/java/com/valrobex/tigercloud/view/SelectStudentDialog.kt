/*
 * Builder makes the dialog and a StudentSelectAdapter as soon as it is constructed, and setData
 * and setClickListener only store state. create builds a title, a one-pixel divider and a
 * ListView, sets them as the dialog's content, sizes its window and returns that same dialog. The
 * item click handler reads mStudents and mClickListener when a row is tapped, not when create
 * runs.
 */
package com.valrobex.tigercloud.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.StudentSelectAdapter
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.utils.PreferencesUtil

/**
 * Child picker for parents with more than one child, built only through Builder. Picking another
 * child stores its STUDENT_ID and SCHOOL_ID, closes the dialog and calls the click listener;
 * picking the current child only closes it.
 */
class SelectStudentDialog(context: Context) : Dialog(context) {

    class Builder(cont: Context) {
        private val mContext: Context = cont
        private val mDialog: SelectStudentDialog = SelectStudentDialog(mContext)
        private val mAdapter = StudentSelectAdapter(mContext)
        private var mStudents: List<Student> = ArrayList()
        private var mClickListener: View.OnClickListener? = null

        fun setData(students: List<Student>): Builder {
            // The copy keeps the positions that the click handler indexes fixed, even if the
            // caller later changes its list. The adapter gets the same copy, so row position and
            // list index agree.
            mStudents = students.toList()
            mAdapter.update(mStudents, true)
            return this
        }

        fun setClickListener(listener: View.OnClickListener): Builder {
            mClickListener = listener
            return this
        }

        fun create(): SelectStudentDialog {
            val layout = LinearLayout(mContext)
            layout.orientation = LinearLayout.VERTICAL
            val background = GradientDrawable()
            background.setColor(Color.WHITE)
            background.cornerRadius = dp(8f).toFloat()
            layout.background = background

            val title = TextView(mContext)
            title.text = mContext.getString(R.string.str_select_other_child)
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            title.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            title.gravity = Gravity.CENTER
            title.setPadding(0, dp(16f), 0, dp(16f))
            layout.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            val divider = View(mContext)
            divider.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_line))
            // A height of 1 here is one raw pixel, not 1 dp.
            layout.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

            val listView = ListView(mContext)
            listView.adapter = mAdapter
            listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
                val student = mStudents[position]
                // The dialog is dismissed first, so it closes whether or not the choice changes
                // anything.
                mDialog.dismiss()
                // A tap on the child already stored as STUDENT_ID saves nothing and does not call
                // the listener. Otherwise the listener gets the tapped row's view.
                if (student.studID != PreferencesUtil.getString("STUDENT_ID")) {
                    PreferencesUtil.saveValue("STUDENT_ID", student.studID)
                    PreferencesUtil.saveValue("SCHOOL_ID", student.scID.toString())
                    mClickListener?.onClick(view)
                }
            }
            layout.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // requestWindowFeature has to come before setContentView on the same dialog.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(layout)
            val window = mDialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val margin = dp(40f)
            // The width is the screen width less 40 dp on each side. At 1080 px and density 3, the
            // margin is 120 px, so the width is 840 px.
            window?.setLayout(mContext.resources.displayMetrics.widthPixels - 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT)
            return mDialog
        }

        /**
         * Truncates to whole pixels: 40 dp at density 2.625 is 105 px, and 8 dp is 21 px.
         */
        private fun dp(value: Float): Int =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.resources.displayMetrics).toInt()
    }
}
