/*
 * Shows a dormitory building's arrived or absent student records for one date, optionally narrowed
 * to one floor. startFragmentEvents reads building, floor, date, name and record type from the
 * arguments bundle, sets up the list and sends the first request through the presenter. The
 * presenter answers through the matching success callback, which rebuilds mList with a
 * column-label row followed by one row per student and hands it to DormAdapter. Picking a date on
 * the calendar sends the same kind of request again with the new date.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.DormAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.DormBuilding
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.DormStudent
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.DormContract
import com.valrobex.tigercloud.mvp.model.DormModel
import com.valrobex.tigercloud.mvp.presenter.DormPresenter
import com.valrobex.tigercloud.view.MultipleStatusView

/**
 * 宿舍实到/缺勤记录Fragment
 */
class DormRecordFragment : BaseFragment<DormPresenter, DormModel>(), DormContract.View, CalendarView.OnCalendarSelectListener {

    /**
     * Created in startFragmentEvents; the success callbacks call it null-safely.
     */
    private var mAdapter: DormAdapter? = null

    /**
     * Initialised in startFragmentEvents, so a success callback must not arrive before that method
     * has run.
     */
    private lateinit var mList: MutableList<MainEntity>

    /**
     * Holds the date in "year-month-day" form, either as passed in the TIME argument or as built
     * by onCalendarSelect.
     */
    private var selectTime = ""
    private var selectBuildingId = ""
    /**
     * An empty value makes the request helpers leave floorID out, so the query covers the whole
     * building.
     */
    private lateinit var floorId: String
    /**
     * Only TYPE_ARRIVED and TYPE_NOT_ARRIVED trigger a request; any other value loads nothing.
     */
    private var recordType = ""
    private var mTitle: String? = null
    private var name = ""

    companion object {
        val TAG: String = DormRecordFragment::class.java.simpleName

        /**
         * Keys of the arguments bundle that startFragmentEvents reads.
         */
        val BUILDING_ID = "BUILDING_ID"
        val FLOOR_ID = "FLOOR_ID"
        val TIME = "TIME"
        val NAME = "NAME"
        val RECORD_TYPE = "TYPE"

        val TYPE_ARRIVED = "TYPE_ARRIVED" //实到记录
        val TYPE_NOT_ARRIVED = "TYPE_NOT_ARRIVED" //缺勤记录

        /**
         * Stores the title in a field and attaches an empty bundle, so the caller must fill in the
         * key entries before the fragment's view events start.
         */
        fun getInstance(title: String): DormRecordFragment {
            val fragment = DormRecordFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_dorm_record

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the component from the application-wide component held by TigerApplication, not
        // from the parameter.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Month and day are not zero-padded, so single-digit values appear as one digit.
        selectTime = "${calendar!!.year}-${calendar.month}-${calendar.day}"

        // Only user clicks hide the calendar and reload; other selections just update selectTime.
        if (isClick) {
            view!!.findViewById<CalendarView>(R.id.calendar_record).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_floor_date).text = selectTime
            when (recordType) {
                TYPE_ARRIVED -> {
                    getDormActualRecord(selectBuildingId, selectTime, floorId)
                }
                TYPE_NOT_ARRIVED -> {
                    getDormAbsenteeismRecord(selectBuildingId, selectTime, floorId)
                }
            }
        }
    }

    override fun startFragmentEvents() {
        view!!.findViewById<TextView>(R.id.tv_common_title).text = mTitle
        view!!.findViewById<CalendarView>(R.id.calendar_record).setOnCalendarSelectListener(this) //添加日历事件监听

        mList = ArrayList()
        mAdapter = DormAdapter(mContext)
        view!!.findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.rv_record).adapter = mAdapter

        // Builds the header title; the when block below appends the record-type label to it.
        name = arguments!!.getString(NAME).toString()
        selectBuildingId = arguments!!.get(BUILDING_ID).toString()
        floorId = arguments!!.getString(FLOOR_ID, "")
        selectTime = arguments!!.get(TIME).toString()
        recordType = arguments!!.get(RECORD_TYPE).toString()

        // Chooses both the title suffix and the first request from the record type.
        when (recordType) {
            TYPE_ARRIVED -> {
                name += "实到记录"
                getDormActualRecord(selectBuildingId, selectTime, floorId)
            }
            TYPE_NOT_ARRIVED -> {
                name += "缺勤记录"
                getDormAbsenteeismRecord(selectBuildingId, selectTime, floorId)
            }
        }
        view!!.findViewById<TextView>(R.id.tv_floor_name).text = name
        view!!.findViewById<TextView>(R.id.tv_floor_date).text = selectTime
        // Tapping the date shows the calendar; a clicked selection in onCalendarSelect hides it
        // again.
        view!!.findViewById<TextView>(R.id.tv_floor_date).setOnClickListener {
            view!!.findViewById<CalendarView>(R.id.calendar_record).visibility = View.VISIBLE
        }

        view!!.findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }
    }

    private fun getDormRecord(buildingId: String, dateTime: String) {

    }

    /**
     * 获取楼层宿舍缺勤记录信息
     */
    private fun getDormAbsenteeismRecord(buildingId: String, dateTime: String, floorId: String?) {
        Log.i(TAG, "getDormAbsenteeismRecord floorId :$floorId")
        // The LinkedHashMap keeps the order buildingID, dateTime, then floorID; for example, an
        // empty floorId yields a map with just the first two entries.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["buildingID"] = buildingId
        map["dateTime"] = dateTime
        if (floorId != null && !TextUtils.isEmpty(floorId)) {
            Log.i(TAG, "getDormAbsenteeismRecord !TextUtils.isEmpty(floorId)")
            map["floorID"] = floorId
        }

        // If the presenter has not been injected, no request is sent and no callback follows.
        mPresenter?.getDormAbsenteeismRecord(map)
    }

    /**
     * 获取楼层宿舍实到记录信息
     */
    private fun getDormActualRecord(buildingId: String, dateTime: String, floorId: String?) {
        Log.i(TAG, "getDormActualRecord floorId :$floorId")
        val map: MutableMap<String, String> = LinkedHashMap()
        map["buildingID"] = buildingId
        map["dateTime"] = dateTime
        if (floorId != null && !TextUtils.isEmpty(floorId)) {
            Log.i(TAG, "getDormActualRecord !TextUtils.isEmpty(floorId)")
            map["floorID"] = floorId
        }

        mPresenter?.getDormActualRecord(map)
    }

    /**
     * 获取宿舍楼层列表成功
     */
    override fun getDormBuildingSuccess(data: List<DormBuilding>) {

    }

    /**
     * 获取宿舍记录成功
     */
    override fun getDormRecordSuccess(data: DormRecord) {

    }

    override fun getDormAbsenteeismRecordSuccess(data: List<DormStudent>) {
        // The list is cleared first, so an empty result still clears the previous rows once the
        // adapter is updated.
        mList.clear()
        if (!data.isNullOrEmpty()) {
            // The first row reuses DormStudent to carry the column labels and shares type 2 with
            // the data rows.
            mList.add(MainEntity(2, DormStudent("缺勤时间", "所在宿舍", "所属班级", "缺勤学生")))
            for (dormStudent in data) {
                mList.add(MainEntity(2, dormStudent))
            }
        }
        mAdapter?.update(mList, true)
    }

    override fun getDormActualRecordSuccess(data: List<DormStudent>) {
        mList.clear()
        if (!data.isNullOrEmpty()) {
            // Same layout as the absence list, with the arrival labels in the first row.
            mList.add(MainEntity(2, DormStudent("实到时间", "所在宿舍", "所属班级", "实到学生")))
            for (dormStudent in data) {
                mList.add(MainEntity(2, dormStudent))
            }
        }
        mAdapter?.update(mList, true)
    }

    override fun getDormRecordError() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

}
