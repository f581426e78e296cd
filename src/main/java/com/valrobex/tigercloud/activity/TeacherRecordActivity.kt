/*
 * Shows a teacher's attendance for one calendar month. On start it requests the current month's
 * records, marks each attendance date on the calendar, and fills a progress ring with attended
 * days divided by days in the month. Clicking a day collapses the calendar and requests that day's
 * records for the list. Moving to another month without a click requests that month's records
 * instead. The presenter answers through the two Success callbacks, which read countDay, a value
 * that selection keeps updating.
 */
package com.valrobex.tigercloud.activity

import android.util.Log

import androidx.core.content.ContextCompat

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.TeacherRecordAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.TeacherRecord
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.TeacherRecordContract
import com.valrobex.tigercloud.mvp.model.TeacherRecordModel
import com.valrobex.tigercloud.mvp.presenter.TeacherRecordPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.activity_teacher_record.*

class TeacherRecordActivity : BaseMVPActivity<TeacherRecordPresenter, TeacherRecordModel>(),
    TeacherRecordContract.View,
    CalendarView.OnCalendarSelectListener {
    private var mAdapter: TeacherRecordAdapter? = null
    // Denominator for the progress percentage; stays 30 only until initView sets the real day
    // count.
    private var countDay = 30
    // Month whose records were last requested, so non-click selections inside that same month send
    // no new request.
    private var currentMonth = 1

    // Builds the component from the static TigerApplication.mApplicationComponent, not from the
    // parameter passed in.
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    override fun startEvents() {
        initView()
    }

    private fun initView() {
        circle_teacher.setProgress(0)
        mAdapter = TeacherRecordAdapter(mContext)
        lv_teacher_record.adapter = mAdapter
        calendar_teacher_record.setOnCalendarSelectListener(this)
        val year = calendar_teacher_record.curYear
        val month = calendar_teacher_record.curMonth
        val day = calendar_teacher_record.curDay
        // Today's date in DATE_FORMAT, sent as the "monthDay" key for the first month request.
        val currentTimeStr = TimeUtils.getCurrentTime(TimeUtils.DATE_FORMAT)
        currentMonth = month
        // Day count of the month shown, used as the denominator for the progress ring.
        countDay = TimeUtils.getMonthOfDay(year, month)
        tv_teacher_record_current_day.text = "$year-$month"
        getMonthRecord(currentTimeStr)
        tv_teacher_record_current_day.setOnClickListener {
            calendar_layout_teacher_record.expand()
        }
        //返回
        btn_bar_back.setOnClickListener { AppManager.finishActivity() }
    }

    // Builds a Calendar for one date carrying a mark color and text, with an empty Scheme
    // attached; setCalendarTag uses one such object as the map key, through toString, and another
    // as the value.
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color//自定义标记颜色
        calendar.scheme = text
        val scheme = Calendar.Scheme()
        calendar.addScheme(scheme)
        return calendar
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }


    // Dates are built from plain ints, so there is no zero padding, e.g. "2024-4-1". Example: with
    // currentMonth 3, paging to April gives month 4, which differs from 3. That requests April's
    // records and sets currentMonth to 4, while countDay becomes 30.
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        tv_teacher_record_current_day.text = "${calendar?.year}-${calendar?.month}"
        calendar?.let { countDay = TimeUtils.getMonthOfDay(it.year, it.month) }
        if (isClick) {
            calendar_layout_teacher_record.shrink()
            getDayRecord("${calendar?.year}-${calendar?.month}-${calendar?.day}")
        } else if (calendar?.month != currentMonth) {
            getMonthRecord("${calendar?.year}-${calendar?.month}-${calendar?.day}")
            // Updated after the request so further moves within April skip it.
            currentMonth = calendar?.month!!
        }
    }

    private fun getMonthRecord(dayStr: String) {
        val map = mapOf("monthDay" to dayStr)
        mPresenter?.getRecordOfMonth(map)

    }

    private fun getDayRecord(dayStr: String) {
        // The same day string goes under both keys.
        val map = mapOf("monthDay" to dayStr, "dateTime" to dayStr)
        mPresenter?.getRecordOfDay(map)
    }

    // Progress is totalDays / countDay * 100, truncated; e.g. 12 of 30 days gives 40. An empty or
    // null list clears the list, the count, the ring and every calendar mark.
    override fun getRecordOfMonthSuccess(data: TeacherRecord) {
        val attendanceList = data.attendanceList
        if (attendanceList != null && attendanceList.isNotEmpty()) {
            tv_teacher_record_count.text = "${data.totalDays}"
            circle_teacher.setProgress((data.totalDays / countDay.toDouble() * 100).toInt())
            setCalendarTag(attendanceList)
        } else {
            mAdapter?.update(null, true)
            tv_teacher_record_count.text = "0"
            circle_teacher.setProgress(0)
            calendar_teacher_record.setSchemeDate(mutableMapOf<String, Calendar>())
        }
    }

    // Uses the same progress rule as the month callback. On an empty result only the list is
    // cleared; the count and ring keep their earlier values.
    override fun getRecordOfDaySuccess(data: TeacherRecord) {
        val attendanceList = data.attendanceList
        if (attendanceList != null && attendanceList.isNotEmpty()) {
            tv_teacher_record_count.text = "${data.totalDays}"
            circle_teacher.setProgress((data.totalDays / countDay.toDouble() * 100).toInt())
            mAdapter?.update(attendanceList, true)
        } else {
            Log.i("sadasdasd", "  mAdapter?.clear()")
            mAdapter?.update(null, true)
        }
    }

    // Splits each waCurrentDate at its first and last '-'; e.g. "2024-05-07" gives 2024, 5, 7.
    // Only entries whose date string equals today's go to the list. Every entry gets a green "卡"
    // mark on the calendar.
    private fun setCalendarTag(attendanceList: List<TeacherRecord.Attendance>) {
        val map = mutableMapOf<String, Calendar>()
        val list = arrayListOf<TeacherRecord.Attendance>()
        val dayStr = TimeUtils.getCurrentTime(TimeUtils.DATE_FORMAT)
        for (temp in attendanceList) {
            val date = temp.waCurrentDate
            if (dayStr == date) {
                list.add(temp)
            }
            val year = date.substring(0, date.indexOf("-")).toInt()
            val month = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")).toInt()
            val day = date.substring(date.lastIndexOf("-") + 1, date.length).toInt()
            val obj = getSchemeCalendar(year, month, day, -0xbf24db, "卡").toString()
            map.put(
                obj,
                getSchemeCalendar(year, month, day, ContextCompat.getColor(mContext, R.color.color_green), "卡")
            )
        }
        mAdapter?.update(list, true)
        calendar_teacher_record.setSchemeDate(map)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_teacher_record
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        // Returning null gives the base class no status view for this screen.
        return null;
    }
}
