/*
 * Shows the food details for one day, picked from a calendar. getInstance stores a title and a
 * year-month-day date. Once the base class calls startFragmentEvents, initView builds the list,
 * styles the calendar and scrolls it to that date. It then asks FoodPresenter for that day's data.
 * The presenter answers through getFoodDetailSuccess or the error callbacks. Each calendar click
 * sends a new request for the chosen day.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.FoodDetailAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.FoodDetail
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.FoodContract
import com.valrobex.tigercloud.mvp.model.FoodModel
import com.valrobex.tigercloud.mvp.presenter.FoodPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.fragment_food.*
import java.util.LinkedHashMap

/**
 * 食谱懒加载fragment
 */
class FoodFragment : BaseFragment<FoodPresenter, FoodModel>(), FoodContract.View,
    CalendarView.OnCalendarSelectListener {
    /**
     * Created in initView and null before it, so every use goes through a safe call.
     */
    private var mAdapter: FoodDetailAdapter? = null
    private var mTitle: String? = null
    /**
     * Always in year-month-day form, and rewritten on every calendar selection.
     */
    private var searchTime: String = ""

    companion object {
        val TAG: String = FoodFragment::class.java.simpleName
        /**
         * Bundle key for the date argument; the private setter keeps other classes from changing
         * it.
         */
        var EX_TIME = "time"
            private set

        fun getInstance(title: String, searchTime: String): FoodFragment {
            val fragment = FoodFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString(EX_TIME, searchTime)
            // The fields are read back only if the arguments bundle lacks the matching key.
            fragment.arguments = bundle
            // Title and date are kept in fields and in the arguments bundle.
            fragment.mTitle = title
            fragment.searchTime = searchTime
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_food
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
            .builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        // Arguments win over the fields, since the bundle survives a framework re-creation of the
        // fragment and the fields do not.
        mTitle = arguments?.getString("title") ?: mTitle
        searchTime = arguments?.getString(EX_TIME) ?: searchTime

        mAdapter = FoodDetailAdapter(mContext)

        rv_food_detail.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        rv_food_detail.layoutManager = LinearLayoutManager(mContext)
        rv_food_detail.adapter = mAdapter

        btn_bar_food_back.setOnClickListener {
            AppManager.finishActivity(activity)
        }

        tv_food_detail_title.text = mTitle

        initCalendar()

        // searchTime has the form year-month-day
        var year = searchTime.substring(0, searchTime.indexOf("-"))
        // The first hyphen ends the year, the last hyphen starts the day, and the month lies
        // between them. If a part is not numeric, toInt below throws NumberFormatException.
        var month = searchTime.substring(searchTime.indexOf("-") + 1, searchTime.lastIndexOf("-"))
        var day = searchTime.substring(searchTime.lastIndexOf("-") + 1, searchTime.length)
        tv_food_detail_date.text = "$year-$month"

        // The select listener is attached only after this scroll, so the scroll does not reach
        // onCalendarSelect. The first request is made explicitly below.
        calendar_food_detail.scrollToCalendar(year.toInt(), month.toInt(), day.toInt())

        calendar_food_detail.setOnCalendarSelectListener(this)

        getFoodDetail(searchTime)

    }

    private fun initCalendar() {
        // The client flag picks the icon and the three selection colours, one set each for the
        // teacher and the other client.
        if (AppConfig.APP_TEACHER_CLIENT) {
            iv_calendar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_select_calendar))
            calendar_food_detail.setSelectedColor(
                ContextCompat.getColor(mContext, R.color.color_blue_light),
                ContextCompat.getColor(mContext, R.color.color_white),
                ContextCompat.getColor(mContext, R.color.color_f9)
            )
        } else {
            iv_calendar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_select_calendar_yellow))
            calendar_food_detail.setSelectedColor(
                ContextCompat.getColor(mContext, R.color.color_yellow),
                ContextCompat.getColor(mContext, R.color.color_black),
                ContextCompat.getColor(mContext, R.color.color_black_6)
            )
        }
    }

    /**
     * Sends the day, user ID and school ID to the presenter, which reports back through the View
     * callbacks.
     */
    private fun getFoodDetail(dateTime: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["daydate"] = dateTime

        params["uID"] = PreferencesUtil.getString("USERID")

        params["scID"] = PreferencesUtil.getString("SCHOOL_ID")

        mPresenter?.getFoodDetail(params)

        // Clears the old rows right after sending the request, so stale data is not shown while
        // the new day loads.
        mAdapter?.clear()
    }

    /**
     * A non-empty list replaces the rows through update(data, true); an empty list leaves the
     * adapter cleared.
     */
    override fun getFoodDetailSuccess(data: List<FoodDetail>) {
        if (data.isNotEmpty()) {
            mAdapter?.update(data, true)
            Log.i(TAG, "11111")
        } else {
            Log.i(TAG, "22222222222")
            mAdapter?.clear()
        }
    }

    /**
     * Returns null, so no MultipleStatusView is handed to the base class for loading states.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * Keeps the base error handling and only adds a log line; the list stays as last cleared or
     * filled.
     */
    override fun showBusinessError(error: ErrorBean) {
        super.showBusinessError(error)
        Log.i(TAG, "3333333")
    }

    override fun showException(error: ErrorBean) {
        super.showException(error)
        Log.i(TAG,"44444444")
    }

    /**
     * The visibility hooks do nothing; loading is driven only by startFragmentEvents and calendar
     * clicks.
     */
    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    /**
     * Year, month and day are ints, so the rebuilt searchTime has no zero padding. Every selection
     * updates the header and searchTime, but only a click (isClick true) fetches data.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        var year = calendar!!.year
        var month = calendar.month
        var day = calendar.day
        tv_food_detail_date.text = "$year-$month"
        searchTime = "$year-$month-$day"
        if (isClick) {
            getFoodDetail(searchTime)
        }
    }

    /**
     * Out-of-range dates are ignored, so nothing is updated or fetched.
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }
}
