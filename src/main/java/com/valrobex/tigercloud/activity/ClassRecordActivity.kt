/*
 * Shows a class's attendance for one day picked on a calendar, in one of four modes given by
 * Constants.CLASS_TYPE. initView reads the start date, grade, class and mode from the intent,
 * binds the adapter for that mode and scrolls the calendar. Requests are issued only from
 * onCalendarSelect. It rebuilds selectTime and stores the date as the activity result. It then
 * calls getRecord for the default mode or getStateRecord for the in, out and leave modes. The
 * presenter answers through getClassRecordSuccess or getClassStateRecordSuccess, which set the
 * title and refill the matching adapter.
 */
package com.valrobex.tigercloud.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.ClassRecordAdapter
import com.valrobex.tigercloud.adapter.ClassStateRecordAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.ClassRecord
import com.valrobex.tigercloud.bean.ClassStateRecord
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.ClassRecordContract
import com.valrobex.tigercloud.mvp.model.ClassRecordModel
import com.valrobex.tigercloud.mvp.presenter.ClassRecordPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.activity_class_record.*

class ClassRecordActivity : BaseMVPActivity<ClassRecordPresenter, ClassRecordModel>(), ClassRecordContract.View, CalendarView.OnCalendarSelectListener {
    private var mAdapter: ClassRecordAdapter? = null
    private var mStateAdapter: ClassStateRecordAdapter? = null
    // Chooses both the adapter and the request, and a value outside the four handled constants
    // leaves lv_record without an adapter.
    private var classType = 0
    private var gradeId = ""
    private var classId = ""
    private var className = ""

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_class_record
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun startEvents() {
        initView()
    }

    // Starting values only, overwritten in initView from the intent or from the calendar's current
    // date.
    private var mYear = 2019
    private var mMonth = 9
    private var mDay = 1
    private var selectTime = ""

    private fun initView() {
        // Each date part falls back to the calendar's current value on its own when its extra is
        // absent.
        mYear = intent.getIntExtra("selectYear", calendar_class.curYear)
        mMonth = intent.getIntExtra("selectMonth", calendar_class.curMonth)
        mDay = intent.getIntExtra("selectDay", calendar_class.curDay)
        gradeId = intent.getStringExtra("gradeId")
        classId = intent.getStringExtra("classId")
        classType = intent.getIntExtra(Constants.CLASS_TYPE, Constants.CLASS_TYPE_DEFAULT)
        when (classType) {
            Constants.CLASS_TYPE_DEFAULT -> {
                mAdapter = ClassRecordAdapter(this)
                lv_record.adapter = mAdapter
            }
            Constants.CLASS_TYPE_IN -> {
                // Only the state modes read className, since getClassStateRecordSuccess builds
                // their title from it.
                className = intent.getStringExtra("className")
                mStateAdapter = ClassStateRecordAdapter(this)
                lv_record.adapter = mStateAdapter
            }
            Constants.CLASS_TYPE_OUT -> {
                className = intent.getStringExtra("className")
                mStateAdapter = ClassStateRecordAdapter(this)
                lv_record.adapter = mStateAdapter
            }
            Constants.CLASS_TYPE_LEAVE -> {
                className = intent.getStringExtra("className")
                mStateAdapter = ClassStateRecordAdapter(this)
                lv_record.adapter = mStateAdapter
            }
        }


        // No zero padding is applied, so month 3 and day 5 give a string ending in "-3-5", the
        // same format onCalendarSelect builds.
        selectTime = "$mYear-$mMonth-$mDay"
        btn_bar_class.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppManager.finishActivity(this@ClassRecordActivity)
            }
        });
        ll_class_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Expands a collapsed calendar before opening the year picker at the current year.
                if (!calendar_layout_class.isExpand)
                    calendar_layout_class.expand()
                calendar_class.showYearSelectLayout(mYear)
            }

        });
        // The listener is registered before scrolling so that a selection made while reaching the
        // start date can arrive in onCalendarSelect, the only place a record request is made.
        calendar_class.setOnCalendarSelectListener(this);
        calendar_class.scrollToCalendar(mYear, mMonth, mDay);
    }

    private fun getRecord(time: String) {
        // LinkedHashMap keeps the parameters in insertion order.
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap.put("gradeId", gradeId)
        paramsMap.put("classId", classId)
        paramsMap.put("dateTime", time)
        mPresenter?.getClassRecord(paramsMap)
    }

    private fun getStateRecord(time: String) {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        // The state request names the class key classID and sends the mode number as type, unlike
        // the default request, which sends gradeId and classId.
        paramsMap.put("classID", classId)
        paramsMap.put("dateTime", time)
        paramsMap.put("type", classType.toString())
        mPresenter?.getClassStateRecord(paramsMap)
    }

    override fun getClassRecordSuccess(data: ClassRecord) {
        // The title joins grade name and class name, followed by the student count in parentheses.
        tv_class_title.setText(data.gradeName + data.className + "(" + data.countStudent + "人)")
        mAdapter?.setTime(selectTime)
        mAdapter?.update(data.attendanceList, true)
    }

    override fun getClassStateRecordSuccess(data: List<ClassStateRecord>) {
        // Here the count in the title is the number of rows returned, and in these modes only
        // mStateAdapter is bound to the list.
        tv_class_title.setText(className + "(" + data.size + "人)")
        mAdapter?.setTime(selectTime)
        mStateAdapter?.update(data, true)
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        mYear = calendar!!.year
        mMonth = calendar.month
        mDay = calendar.day
        // The header shows year and month only, e.g. "2020-3", while selectTime also carries the
        // day.
        tv_class_date.setText(mYear.toString() + "-" + mMonth)
        selectTime = "$mYear-$mMonth-$mDay"

        val intent = Intent()
        intent.putExtra("selectYear", mYear)
        intent.putExtra("selectMonth", mMonth)
        intent.putExtra("selectDay", mDay)
        // The result is replaced on every selection, so the launching screen receives the last
        // chosen date under the same keys used for the start extras.
        setResult(AllClassRecordActivity.RESULT_CODE, intent)
        // The default mode asks for the class record, and the in, out and leave modes ask for the
        // state list.
        if (classType == Constants.CLASS_TYPE_DEFAULT) {
            getRecord(selectTime)
        } else {
            getStateRecord(selectTime)
        }
    }

    // Required by OnCalendarSelectListener, and selections outside the calendar's range are
    // ignored.
    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    // Back is consumed and finishes the screen through AppManager. Other keys reach default
    // handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.finishActivity(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
