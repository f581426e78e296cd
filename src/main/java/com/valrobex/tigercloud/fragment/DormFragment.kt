/*
 * Shows dormitory attendance for a school: buildings in a grid, a calendar for picking the day,
 * and a record list for the selected building. Data moves in a chain. startFragmentEvents asks the
 * presenter for buildings, getDormBuildingSuccess picks the first and requests its record,
 * getDormRecordSuccess rebuilds mList and then requests absentees, and
 * getDormAbsenteeismRecordSuccess appends them to the same list. Building clicks and calendar
 * clicks restart the chain at the record request, using the shared selectBuildingId and
 * selectTime. EventBus messages open a DormRecordFragment filled from those same fields.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.DormAdapter
import com.valrobex.tigercloud.adapter.DormBuildingAdapter
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.DormBuilding
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.DormStudent
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.bean.MessageEvent
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.DormContract
import com.valrobex.tigercloud.mvp.model.DormModel
import com.valrobex.tigercloud.mvp.presenter.DormPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.StatusDialog
import kotlinx.android.synthetic.main.fragment_dorm.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter's view callbacks and the calendar listener. The presenter is injected
 * by initDaggerInject and can be null, so every request goes through a safe call.
 */
class DormFragment : BaseFragment<DormPresenter,DormModel>(), DormContract.View,CalendarView.OnCalendarSelectListener {
    private var mAdapter: DormAdapter? = null
    private var mBuildingAdapter: DormBuildingAdapter? = null
    /**
     * Rows for mAdapter. Each is a MainEntity whose first argument is a row kind: 0 for the
     * record, 1 for each floor, 2 for each student row. It is created in startFragmentEvents, so
     * presenter callbacks must not arrive before that runs.
     */
    private lateinit var mList: MutableList<MainEntity>
    private var mTitle: String? = null
    private var schoolId: String = ""
            private set
    /**
     * The day sent as dateTime with every record and absentee request. It starts as today in
     * TimeUtils.DATE_FORMAT and is replaced by calendar picks.
     */
    private var selectTime: String = ""
    /**
     * Empty until a building list arrives or a building is clicked. It is still sent as it stands
     * when the building list is empty.
     */
    private var selectBuildingId: String = ""
    private var buildingName: String = ""

    /**
     * The parameter is not used; the component comes from TigerApplication instead.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitle = arguments?.getString("title")
        // Registers onClickEvent for events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_dorm

    override fun startFragmentEvents() {
        tv_common_title.text = mTitle
        schoolId = PreferencesUtil.getString("SCHOOL_ID")
        selectTime = TimeUtils.getCurrentTime(TimeUtils.DATE_FORMAT)
        mList = ArrayList()
        // With no stored school id, no building request is made, so the record chain never starts
        // and only a toast is shown.
        if (!TextUtils.isEmpty(schoolId)) {
            mPresenter?.getDormBuilding(schoolId)
        } else {
            ToastUtils.makeShortToast("学校ID不能为空")
        }
        calendar_record.setOnCalendarSelectListener(this)//calendar日历选取监听
        mBuildingAdapter = DormBuildingAdapter(mContext)
        // Four buildings per row.
        rv_building.layoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 4)
        rv_building.adapter = mBuildingAdapter
        // Clicking position 2 of four buildings sets select to true only on index 2 and to false
        // on 0, 1 and 3. It then redraws all rows and reloads the record for that building on the
        // current selectTime.
        mBuildingAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, position: Int) {
                Log.i("----->", "onItemClick")
                Log.i("----->", "onItemClick : position = $position")
                val dataList = mBuildingAdapter?.dataList
                if (dataList == null) throw NullPointerException()
                val count = dataList.size
                for (i in 0 until count) {
                    val data = dataList[i]
                    data.select = i == position
                }
                mBuildingAdapter?.notifyDataSetChanged()
                selectBuildingId = dataList[position].buildingID
                buildingName = dataList[position].name
                getDormRecord(selectBuildingId, selectTime)
            }

            override fun onItemLongClick(view: View?, holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })

        mAdapter = DormAdapter(mContext)
        rv_record.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        rv_record.adapter = mAdapter
        btn_bar_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppManager.finishActivity(activity)
            }
        })

    }

    /**
     * Only the first building is marked selected before the items are copied into a new list for
     * the adapter. With an empty list neither selection field changes, yet a record request still
     * goes out with the previous building id.
     */
    override fun getDormBuildingSuccess(data: List<DormBuilding>) {
        val list = ArrayList<DormBuilding>()
        if (data.isNotEmpty()) {
            for (i in data.indices) {
                if (i == 0) {
                    data[i].select = true
                }
                list.add(data[i])
            }
            mBuildingAdapter?.update(list)
            buildingName = data[0].name
            selectBuildingId = data[0].buildingID
        }
        getDormRecord(selectBuildingId, selectTime)
    }

    override fun getDormRecordSuccess(data: DormRecord) {
        // Clearing here lets each new record replace the old rows. The absentee rows that
        // getDormAbsenteeismRecordSuccess adds later land after these.
        mList.clear()
        mList.add(0, MainEntity(0, data))
        for (floor in data.floor) {
            mList.add(MainEntity(1, floor))
        }
        mAdapter?.update(mList, true)
        // Absentees are requested only after the record arrives, and with the building id the
        // response carries rather than selectBuildingId.
        getStudent(data.buildingID, selectTime)
    }

    private fun getStudent(buildingID: String, time: String) {
        val map = LinkedHashMap<String, String>()
        map["buildingID"] = buildingID
        map["dateTime"] = time
        mPresenter?.getDormAbsenteeismRecord(map)
    }

    override fun getDormActualRecordSuccess(data: List<DormStudent>) {

    }

    override fun getDormAbsenteeismRecordSuccess(data: List<DormStudent>) {
        // An empty result leaves the list as the record callback left it. Otherwise a fixed
        // DormStudent built from label strings goes first, then one kind-2 row per student.
        if (data.isNotEmpty()) {
            mList.add(MainEntity(2, DormStudent("缺勤时间", "所在宿舍", "所属班级", "缺勤学生")))
            for (student in data) {
                mList.add(MainEntity(2, student))
            }
            mAdapter?.update(mList, true)
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // The calendar fields are joined with hyphens as plain integers. selectTime changes on
        // every selection, but the record reloads only when isClick is true, so a non-click
        // selection only affects later requests.
        selectTime = calendar!!.year.toString() + "-" + calendar.month.toString() + "-" + calendar.day
        if (isClick) {
            getDormRecord(selectBuildingId, selectTime)
        }
    }

    private fun getDormRecord(buildingId: String, time: String) {
        val map = LinkedHashMap<String, String>()
        map["buildingID"] = buildingId
        map["dateTime"] = time
        mPresenter?.getDormRecord(map)
    }

    /**
     * Runs on the main thread. Each matching event type fills the bundle with the record type,
     * current day, building id and name. The floor variants expect message to be a string array:
     * index 0 is appended to buildingName, and index 1 becomes FLOOR_ID. A type matching none of
     * the branches leaves the bundle empty, but the fragment is still shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickEvent(msg: MessageEvent) {
        val mDeatailFragment = DormRecordFragment.getInstance("宿舍考勤详情")
        val bundle = Bundle()
        when (msg.type) {
            Constants.EVENT_DORM_RECODE_ARRIVED -> {
                bundle.putString(DormRecordFragment.RECORD_TYPE, DormRecordFragment.TYPE_ARRIVED)
                bundle.putString(DormRecordFragment.TIME, selectTime)
                bundle.putString(DormRecordFragment.BUILDING_ID, selectBuildingId)
                bundle.putString(DormRecordFragment.NAME, buildingName)
            }
            Constants.EVENT_DORM_RECODE_NOT_ARRIVED -> {
                bundle.putString(DormRecordFragment.RECORD_TYPE, DormRecordFragment.TYPE_NOT_ARRIVED)
                bundle.putString(DormRecordFragment.TIME, selectTime)
                bundle.putString(DormRecordFragment.BUILDING_ID, selectBuildingId)
                bundle.putString(DormRecordFragment.NAME, buildingName)
            }
            Constants.EVENT_DORM_RECODE_FLOOR_ARRIVED -> {
                val f = msg.message as Array<String>
                val buildingNam = buildingName + f[0]
                bundle.putString(DormRecordFragment.RECORD_TYPE, DormRecordFragment.TYPE_ARRIVED)
                bundle.putString(DormRecordFragment.TIME, selectTime)
                bundle.putString(DormRecordFragment.BUILDING_ID, selectBuildingId)
                bundle.putString(DormRecordFragment.NAME, buildingNam)
                bundle.putString(DormRecordFragment.FLOOR_ID, f[1])
            }
            Constants.EVENT_DORM_RECODE_FLOOR_NOT_ARRIVED -> {
                val f = msg.message as Array<String>
                val buildingNam = buildingName + f[0]
                bundle.putString(DormRecordFragment.RECORD_TYPE, DormRecordFragment.TYPE_NOT_ARRIVED)
                bundle.putString(DormRecordFragment.TIME, selectTime)
                bundle.putString(DormRecordFragment.BUILDING_ID, selectBuildingId)
                bundle.putString(DormRecordFragment.NAME, buildingNam)
                bundle.putString(DormRecordFragment.FLOOR_ID, f[1])
            }
        }
        mDeatailFragment.arguments = bundle
        // Pushed onto the back stack in fl_common_container under DormRecordFragment.TAG.
        replaceFragmentWithStack(mDeatailFragment, R.id.fl_common_container, DormRecordFragment.TAG)
    }

    /**
     * The dialog cannot be dismissed by an outside touch or by back. Its single button closes the
     * hosting activity.
     */
    override fun getDormRecordError() {
        StatusDialog.Builder(mContext)
                .setTitle(getString(R.string.str_common_tip))
                .setMessage("当前账号无宿管权限！")
                .setButtonNum(1)
                .setButtonRight(getString(R.string.str_i_know), View.OnClickListener {
                    AppManager.finishActivity(activity)
                })
                .setButtonRightColor(ContextCompat.getColor(mContext, R.color.color_blue_light))
                .setShowSelectText(false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create()
                .show()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    companion object {
        val TAG: String = DormFragment::class.java.simpleName

        /**
         * Stores the title in the arguments under "title", the key that onCreate reads.
         */
        fun getInstance(title: String): DormFragment {
            val fragment = DormFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            // The title is kept in the arguments bundle and read back into mTitle in onCreate.
            fragment.mTitle = title
            return fragment
        }
    }
}
