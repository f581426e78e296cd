/*
 * Shows attendance records for every class on a chosen day and a badge counting pending leave
 * requests. A date comes from today's calendar value at start, from a calendar tap, or from a date
 * handed back by ClassRecordActivity. Each source updates mYear, mMonth, mDay and selectTime, then
 * asks the presenter for records. getAllClassRecordSuccess stores the result in recordList and the
 * adapter, and row clicks read it by position. Each onResume refetches the leave list. The count
 * of entries with status "1" shows the badge and loops a shake animation on btn_leave_tip, which
 * onPause cancels and onResume restarts.
 */
package com.valrobex.tigercloud.activity

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.AllClassRecordAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.AllClassRecord
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.fragment.LeaveListFragment
import com.valrobex.tigercloud.mvp.contract.AllClassRecordContract
import com.valrobex.tigercloud.mvp.model.AllClassRecordModel
import com.valrobex.tigercloud.mvp.presenter.AllClassRecordPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.activity_all_class_record.*

class AllClassRecordActivity : BaseMVPActivity<AllClassRecordPresenter, AllClassRecordModel>(),
    AllClassRecordContract.View, CalendarView.OnCalendarSelectListener {

    private val TAG = AllClassRecordActivity::class.java.simpleName

    private var mAdapter: AllClassRecordAdapter? = null

    // 接收全部考勤数据源
    private lateinit var recordList: List<AllClassRecord>

    private lateinit var tvLeaveNum: TextView

    // 选择日期
    private var selectTime = ""
    // These starting values are overwritten by the calendar's current date in initView before any
    // request is made.
    private var mYear = 2019
    private var mMonth = 9
    private var mDay = 1



    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_all_class_record
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the activity component from the application-wide component held by
        // TigerApplication.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    // Returns no status view, so this screen gives the base class no loading view to drive.
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun startEvents() {
        initView()
    }

    override fun onResume() {
        super.onResume()
        // onPause cancels the looping animator, so it is restarted here while the badge is still
        // showing. getLeaveList then refreshes the count, which may hide the badge again.
        if (tv_all_class_leave_num.visibility == View.VISIBLE) animator?.start()
        getLeaveList()
    }

    private fun initView() {
        tv_all_class_title.text = "班级考勤"

        // 初始化班级考勤记录
        mAdapter = AllClassRecordAdapter(this)
        val view = LayoutInflater.from(this).inflate(R.layout.head_class_record, null)
        tvLeaveNum = view.findViewById(R.id.tv_record_head_leave_num) as TextView
        lv_class_record.adapter = mAdapter
        setOnClick()
        // The month is not zero-padded, so September 2019 shows as "2019-9". selectTime uses the
        // same unpadded form, e.g. "2019-9-1".
        tv_all_class_date.text = calendar_all_class.curYear.toString() + "-" + calendar_all_class.curMonth.toString()
        mYear = calendar_all_class.curYear
        mMonth = calendar_all_class.curMonth
        mDay = calendar_all_class.curDay
        selectTime = "$mYear-$mMonth-$mDay"
        getRecord(selectTime)
    }

    private fun setOnClick() {
        // Indexes recordList directly by the clicked position. recordList is lateinit, so this
        // relies on getAllClassRecordSuccess having run at least once.
        lv_class_record.setOnItemClickListener { parent, view, position, id ->
            val item = recordList[position]
            val intent = startRecordActivity(item, Constants.CLASS_TYPE_DEFAULT)
            startActivityForResult(intent, REQUEST_CODE)
        }

        mAdapter?.setOnAllClassListener(object : AllClassRecordAdapter.AllClassListener {
            override fun onClassListener(type: Int, item: AllClassRecord?) {
                // The adapter callback is expected to pass a non-null item; a null one throws
                // here.
                val intent = startRecordActivity(item!!, type)
                startActivityForResult(intent, REQUEST_CODE)
            }
        })

        btn_bar_all_class.setOnClickListener { AppManager.finishActivity(this) }

        // 日历控件点击事件
        calendar_all_class.setOnCalendarSelectListener(this)

        // 显示日历
        ll_all_class_date.setOnClickListener {
            // Expands the calendar only when it is collapsed, then opens the year picker at the
            // currently selected year.
            if (!calendar_layout_all_class.isExpand) {
                calendar_layout_all_class.expand()
            }
            calendar_all_class.showYearSelectLayout(mYear)
        }

        // 请假信息
        btn_leave_tip.setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext, CommonFragmentActivity::class.java)
            // The host activity gets LeaveListFragment.TAG under SWITCH_TAG. No result is
            // requested, and the badge is refreshed by onResume on return.
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, LeaveListFragment.TAG)
            startActivity(intent)
        }
    }

    // 启动班级考勤记录Activity
    private fun startRecordActivity(select: AllClassRecord, type: Int): Intent {
        val intent = Intent()
        // These three keys are the same ones onActivityResult reads back, so the detail screen can
        // return a changed date.
        intent.putExtra("selectYear", mYear)
        intent.putExtra("selectMonth", mMonth)
        intent.putExtra("selectDay", mDay)
        intent.putExtra("gradeId", select.gradeID.toString())
        intent.putExtra("classId", select.classID.toString())
        // Grade and class names are joined with no separator.
        intent.putExtra("className", select.gradeName + select.className)
        // Row clicks send CLASS_TYPE_DEFAULT; the adapter callback passes its own type.
        intent.putExtra(Constants.CLASS_TYPE, type)
        intent.setClass(this, ClassRecordActivity::class.java)
        return intent
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) { }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // The listener assumes a non-null Calendar; the header shows year-month, while the request
        // uses the full day.
        mYear = calendar!!.year
        mMonth = calendar.month
        mDay = calendar.day
        tv_all_class_date.text = "$mYear-$mMonth"
        selectTime = "$mYear-$mMonth-$mDay"
        getRecord(selectTime)
    }

    private fun getRecord(time: String) {
        mPresenter?.getAllClassRecord(time)
    }

    // Every result, empty or not, replaces the list and recordList, so row positions
    // still match the items shown.
    override fun getAllClassRecordSuccess(data: List<AllClassRecord>) {
        recordList = data
        mAdapter?.update(data, true)
    }

    // 请假列表信息
    private fun getLeaveList() {
        // Sends the first page only, with page size 100, for the teacher id saved in preferences.
        val map = LinkedHashMap<String, String>()
        val teacherId = PreferencesUtil.getString("TEACHER_ID")
        map["pageNum"] = "1"
        map["pageSize"] = "100"
        map["teacherID"] = teacherId
        mPresenter?.getLeaveLis(map)
    }

    override fun getStLeaveListSuccess(data: LeaveList) {
        // An empty list changes nothing, so a previously shown badge and a running animation stay
        // as they were.
        if (data.list.isNotEmpty()) {
            val leaveList = data.list
            // Only status "1" is counted; for statuses ["1","2","1"] the badge shows 2.
            val leaveNum = leaveList.count { it.status == "1" }
            if (leaveNum >=1){
                tv_all_class_leave_num.visibility = View.VISIBLE
                tv_all_class_leave_num.text = leaveNum.toString()

                // Ends the old animator before replacing it. Without this, every resume would
                // leave another infinitely repeating animator acting on the same button.
                animator?.end()
                animator = tada(btn_leave_tip, 6f)
                animator?.repeatCount = ValueAnimator.INFINITE
                animator?.start()

            } else {
                tv_all_class_leave_num?.visibility = View.GONE
                animator?.end()
            }
        }
    }

    // 动画
    private var animator: ObjectAnimator? = null
    // Over 800 ms, scale dips to 0.9 for the first 20%, holds at 1.1 until 90%, then returns to 1.
    // Rotation swings between -3 and +3 times shakeFactor and ends at 0, which is ±18 degrees for
    // the 6f used here. Keyframes are 80 ms apart.
    private fun tada(view: View, shakeFactor: Float): ObjectAnimator {
        val holderX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.1f, .9f),
            Keyframe.ofFloat(.2f, .9f),
            Keyframe.ofFloat(.3f, 1.1f),
            Keyframe.ofFloat(.4f, 1.1f),
            Keyframe.ofFloat(.5f, 1.1f),
            Keyframe.ofFloat(.6f, 1.1f),
            Keyframe.ofFloat(.7f, 1.1f),
            Keyframe.ofFloat(.8f, 1.1f),
            Keyframe.ofFloat(.9f, 1.1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val holderY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.1f, .9f),
            Keyframe.ofFloat(.2f, .9f),
            Keyframe.ofFloat(.3f, 1.1f),
            Keyframe.ofFloat(.4f, 1.1f),
            Keyframe.ofFloat(.5f, 1.1f),
            Keyframe.ofFloat(.6f, 1.1f),
            Keyframe.ofFloat(.7f, 1.1f),
            Keyframe.ofFloat(.8f, 1.1f),
            Keyframe.ofFloat(.9f, 1.1f),
            Keyframe.ofFloat(1f, 1f)
        )
        val holderRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -3f * shakeFactor),
            Keyframe.ofFloat(.2f, -3f * shakeFactor),
            Keyframe.ofFloat(.3f, 3f * shakeFactor),
            Keyframe.ofFloat(.4f, -3f * shakeFactor),
            Keyframe.ofFloat(.5f, 3f * shakeFactor),
            Keyframe.ofFloat(.6f, -3f * shakeFactor),
            Keyframe.ofFloat(.7f, 3f * shakeFactor),
            Keyframe.ofFloat(.8f, -3f * shakeFactor),
            Keyframe.ofFloat(.9f, 3f * shakeFactor),
            Keyframe.ofFloat(1f, 0f)
        )
        return ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY, holderRotate).setDuration(800)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling stops the infinite repeat while the screen is hidden; onResume starts it
        // again if the badge is visible.
        btn_leave_tip.clearAnimation()
        animator?.cancel()
    }

    // 返回考勤记录
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(TAG, "requestCode:  " + requestCode)
        Log.e(TAG, "resultCode:  " + resultCode)
        // Only a result matching both codes moves the date. data is assumed non-null, and a
        // missing extra falls back to the calendar's today value.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            mYear = data!!.getIntExtra("selectYear", calendar_all_class.curYear)
            mMonth = data.getIntExtra("selectMonth", calendar_all_class.curMonth)
            mDay = data.getIntExtra("selectDay", calendar_all_class.curDay)
            // 跳转指定日期
            calendar_all_class.scrollToCalendar(mYear, mMonth, mDay)
            tv_all_class_date.text = "$mYear-$mMonth"
            selectTime = "$mYear-$mMonth-$mDay"
            Log.e(TAG, "selectTime:  $selectTime")
            getRecord(selectTime)
        }
    }

    companion object {
        /**
         * REQUEST_CODE is sent with every launch of ClassRecordActivity. onActivityResult needs it
         * together with RESULT_CODE before it reads a returned date.
         */
        const val REQUEST_CODE = 0xE56E
        const val RESULT_CODE = 0x6359
    }

    // Only back is consumed, so other keys reach the default
    // handling; back closes the screen through AppManager.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> { AppManager.finishActivity(this); return true }
        }
        return super.onKeyDown(keyCode, event)
    }

}
