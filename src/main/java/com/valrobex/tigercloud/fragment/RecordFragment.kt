/*
 * Shows one student's attendance records in a list driven by a calendar, and decides whether the
 * user may open the order detail screen. On first visibility it reads the calendar's current date,
 * wires the views and requests the current month up to today. Each request stores its date range
 * in searchStart and searchEnd, and later visibility replays that range. The presenter answers
 * through getStudentAttendanceSuccess or showBusinessError. Two side lookups run alongside: the
 * local database supplies the student's name for a notice dialog, and the presenter's family list
 * sets isManager, which the tv_detail click reads.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.adapter.StudentAttendanceAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.contract.StudentAttendanceContract
import com.valrobex.tigercloud.mvp.model.StudentAttendanceModel
import com.valrobex.tigercloud.mvp.presenter.StudentAttendancePresenter
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.StatusDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_record.*

import java.util.LinkedHashMap

class RecordFragment : BaseFragment<StudentAttendancePresenter, StudentAttendanceModel>(),
    StudentAttendanceContract.View, CalendarView.OnCalendarSelectListener {

    companion object {
        val TAG: String = RecordFragment::class.java.simpleName
        /**
         * The title goes straight into mTitle; the bundle attached as arguments stays empty.
         */
        fun getInstance(title: String): RecordFragment {
            val fragment = RecordFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mAdapter: StudentAttendanceAdapter? = null
    private var mStatusDialog: StatusDialog? = null
    private var mTitle: String? = null
    /**
     * Stays false until getFamilyListSuccess finds a managing entry for this user, so a tv_detail
     * click before the list arrives shows the dialog instead of opening the order screen.
     */
    private var isManager = false
    private var mDialogBuilder: StatusDialog.Builder? = null
    /**
     * These defaults are replaced by the calendar's current date in onFirstUserVisible before any
     * request is built.
     */
    private var mYear = 2020
    private var mMonth = 1
    private var mDay = 1
    /**
     * The last range sent to the presenter; onUserVisible replays it so returning to the page
     * refreshes the same dates.
     */
    private var searchStart = ""
    private var searchEnd = ""
    private var hasResumed = false

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewLayoutId() = R.layout.fragment_record

    /**
     * Example: if the calendar reports 2020, 3 and 15, the first request runs from "2020-3-01" to
     * "2020-3-15". Months and days are not zero-padded.
     */
    override fun onFirstUserVisible() {
        mYear = calendar_student_record.curYear
        mMonth = calendar_student_record.curMonth
        mDay = calendar_student_record.curDay
        initView()
        getStudentAttendance("${mYear}-${mMonth}-01", "${mYear}-${mMonth}-${mDay}", 1)
    }

    fun updateCalendar() {
        // hasResumed becomes true only in onResume, so before the first resume this does nothing.
        if (hasResumed) {
            calendar_student_record.scrollToCurrent(true)
        }
    }

    /**
     * Reuses the stored range rather than resetting to today, so a day or month picked earlier
     * stays in effect.
     */
    override fun onUserVisible() {
        getStudentAttendance(searchStart, searchEnd, 1)
    }

    override fun onUserInvisible() {
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun onFirstUserInvisible() {
    }

    private fun initView() {
        // The builder must exist before initDialog runs, because initDialog dereferences it with
        // !!; getStudent is called at the end of this method, after this line.
        mDialogBuilder = StatusDialog.Builder(mContext)
        btn_bar_back.visibility = View.GONE
        tv_attendance_current_day.text = "${mYear}-${mMonth}-${mDay}"
        L.init(RecordFragment::class.java)
        mAdapter = StudentAttendanceAdapter(mContext)
        rv_student_record.addItemDecoration(
            DividerItemDecoration(
                mContext,
                DividerItemDecoration.VERTICAL
            )
        )
        rv_student_record.layoutManager = LinearLayoutManager(mContext)
        rv_student_record.adapter = mAdapter
        calendar_student_record.setOnCalendarSelectListener(this)


        tv_attendance_current_day.setOnClickListener {
            calendar_layout_student_record.expand()
        }

        // One Intent is shared by all three click handlers. SWITCH_TAG is overwritten on each
        // click, but the studentId extra added by tv_detail stays on the Intent for later leave
        // clicks.
        val mIntent = Intent()
        mIntent.setClass(mContext, CommonFragmentActivity::class.java)
        tv_leave_apply.setOnClickListener {
            mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, LeaveApplyFragment.TAG)
            startActivity(mIntent)
        }
        tv_leave_record.setOnClickListener {
            mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, LeaveListFragment.TAG)
            startActivity(mIntent)
        }

        tv_detail.setOnClickListener {
            // mStatusDialog is null until the student lookup finishes, so a non-manager click
            // before then does nothing.
            if (isManager) {
                val studentId = PreferencesUtil.getString("STUDENT_ID")
                mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, OrderFragment.TAG)
                mIntent.putExtra("studentId", studentId)
                startActivity(mIntent)
            } else {
                mStatusDialog?.show()
            }
        }
        getStudent()
        getFamilyList()
    }

    private fun getStudent() {
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        // As in getFamilyList: a parent without a child has no student to look up.
        if (TextUtils.isEmpty(studentId)) return
        val studentById =
            AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.findByStudentId(
                studentId.toInt()
            )
        // The database query runs on the io scheduler and the dialog is built on the main thread;
        // a failed lookup is only logged, leaving mStatusDialog null.
        studentById.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { studentBean ->
                initDialog(studentBean.studentName!!)
            }, { throwable ->
                Log.e(TAG, throwable.message.toString())
            }).isDisposed
    }

    private fun getFamilyList() {
        val userId = PreferencesUtil.getString("USERID")
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        if (!TextUtils.isEmpty(studentId)) {
            mPresenter?.getFamilyList(userId, studentId)
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // The label shows the selected date unpadded, for example "2020-3-5".
        tv_attendance_current_day.text = "${calendar?.year}-${calendar?.month}-${calendar?.day}"
        // A user tap queries just that day and collapses the calendar back to its week row.
        if (isClick) {
            calendar_layout_student_record.shrink()
            val start = "${calendar?.year}-${calendar?.month}-${calendar?.day}"
            val end = "${calendar?.year}-${calendar?.month}-${calendar?.day}"
            getStudentAttendance(start, end, 1)
        } else {
            // Paging to another month queries that whole month; within the current month only the selected day
            val start = "${calendar?.year}-${calendar?.month}-1"
            val year = calendar?.year
            val month = calendar?.month
            // Example: if getMonthOfDay returns 28 for 2021 and 2, the range is "2021-2-1" to
            // "2021-2-28".
            val monthOfDay = TimeUtils.getMonthOfDay(year!!, month!!)
            val end = "${calendar?.year}-${calendar?.month}-$monthOfDay"
            // The month current when the fragment first became visible (mYear, mMonth).
            if (calendar != null && calendar.year == mYear && calendar.month == mMonth) {
                val currDay = "${calendar.year}-${calendar.month}-${calendar.day}"
                getStudentAttendance(currDay, currDay, 1)
            } else {
                getStudentAttendance(start, end, 1)
            }
        }
    }

    /**
     * Every caller in this class passes page 1, and the page size is fixed at 100.
     */
    private fun getStudentAttendance(beginTime: String, endTime: String, pageNum: Int) {
        searchStart = beginTime
        searchEnd = endTime
        Log.i(TAG, "getStudentAttendance   beginTime:${beginTime}  endTime:${endTime}")
        // A LinkedHashMap keeps the parameters in insertion order when the presenter reads them.
        val params = LinkedHashMap<String, String>()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "100"
        params["uID"] = PreferencesUtil.getString("USERID")
        params["studID"] = PreferencesUtil.getString("STUDENT_ID")
        params["beginDate"] = beginTime
        params["endDate"] = endTime
        mPresenter?.getStudentAttendance(params)
    }

    override fun feedbackSuccess(data: BaseResponse<Any>) {

    }

    /**
     * Hides the empty-state view and shows records newest first by waCurrentDate. The second
     * update argument is true. The day count comes from the response's days field, not from the
     * list size.
     */
    override fun getStudentAttendanceSuccess(data: StudentAttendance) {
        ll_grass.visibility = View.GONE
        mAdapter?.update(
            data.list.sortedByDescending { student -> student.waCurrentDate },
            true
        )
        tv_attendance_days.text = "${data.days}"
    }

    /**
     * Code "4000" shows the empty-state view; any other business error hides it. In both cases the
     * adapter keeps the rows it already had.
     */
    override fun showBusinessError(error: ErrorBean) {
        Log.i("---->", "${error.code}  ${error.msg}")
        when (error.code) {
            "4000" -> ll_grass.visibility = View.VISIBLE
            else -> ll_grass.visibility = View.GONE
        }
    }

    /**
     * Resets first so a fresh list decides alone. The user is a manager if any entry has
     * isFamilyManage "1" and a userID equal to the stored USERID; further matches change nothing.
     */
    override fun getFamilyListSuccess(data: List<Family>) {
        isManager = false
        val userId = PreferencesUtil.getString("USERID")
        data.forEach { family ->
            if (family.isFamilyManage.equals("1") && family.userID.equals(userId)) {
                isManager = true
            }
        }
    }

    override fun startFragmentEvents() {
    }

    /**
     * The message inserts the student's name into the str_is_no_manager_pay format string. The
     * dialog has one right button with an empty handler, so it only closes, and the select-other
     * text is set but hidden by setShowSelectText(false).
     */
    private fun initDialog(studentName: String) {
        val title = getString(R.string.str_common_tip)
        val message = String.format(
            getString(R.string.str_is_no_manager_pay),
            studentName
        )
        val confirm = getString(R.string.str_i_know)
        val selectOtherText = getString(R.string.str_select_other_child)
        val color = ContextCompat.getColor(mContext, R.color.color_yellow)
        mStatusDialog = mDialogBuilder!!.setTitle(title).setMessage(message)
            .setButtonNum(1).setButtonRight(confirm
            ) {
            }.setShowSelect(selectOtherText) {

            }.setButtonRightColor(color).setShowSelectText(false).setCanceledOnTouchOutside(true)
            .setCancelable(true).create()
    }

    /**
     * From here on, updateCalendar can scroll the calendar back to today.
     */
    override fun onResume() {
        super.onResume()
        hasResumed = true
    }
}
