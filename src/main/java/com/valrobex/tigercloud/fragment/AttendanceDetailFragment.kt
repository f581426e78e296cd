/*
 * Shows one student's attendance records for a single day in a list, and lets the user send photo
 * feedback on a record. getInstance stores the day, user id and student id on the new fragment.
 * When the base class calls startFragmentEvents, the list is set up and a request for that day
 * goes to the injected presenter. Replies come back through the contract callbacks:
 * getStudentAttendanceSuccess sorts the records and hands them to the adapter, and feedbackSuccess
 * shows the feedback outcome as a toast. Every presenter call uses ?., so a call made while
 * mPresenter is null is skipped without error.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.StudentAttendanceDetailAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.StudentAttendanceContract
import com.valrobex.tigercloud.mvp.model.StudentAttendanceModel
import com.valrobex.tigercloud.mvp.presenter.StudentAttendancePresenter
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.common_record_list.*

import java.util.LinkedHashMap

/**
 * 考勤记录详情
 */
class AttendanceDetailFragment : BaseFragment<StudentAttendancePresenter, StudentAttendanceModel>(), StudentAttendanceContract.View {

    /**
     * Created in initView; until then, mAdapter?.update in the success callback does nothing.
     */
    private var mAdapter: StudentAttendanceDetailAdapter? = null

    /**
     * Used as both the begin and end date of the request, so exactly one day is fetched.
     */
    private var timeDay: String = ""
    private var userId: String = ""
    private var studentId: String = ""

    /**
     * The adapter calls this when photo feedback is sent; the map goes unchanged to the presenter,
     * and the reply arrives in feedbackSuccess.
     */
    private val feedbackListener = object : StudentAttendanceDetailAdapter.FeedbackListener{
        override fun photoFeedback(map: Map<String, String>) {

            mPresenter?.feedback(map)

        }

    }

    override fun getContentViewLayoutId(): Int {

        return R.layout.common_record_list
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

        // Builds from the application-wide component held by TigerApplication rather than from the
        // mApplicationComponent parameter, then injects this fragment.
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun startFragmentEvents() {


        initView()
        // The list view must exist before the request, since the reply fills mAdapter.
        getAttendanceDetail(timeDay, timeDay, 1)

    }

    /**
     * 初始化界面
     */
    private fun initView() {

        //初始化日志
        L.init(AttendanceDetailFragment::class.java)

        //考勤记录列表
        mAdapter = StudentAttendanceDetailAdapter(mContext, timeDay, fragmentManager!!, feedbackListener)
        rv_record_detail.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        rv_record_detail.layoutManager = LinearLayoutManager(mContext)
        rv_record_detail.adapter = mAdapter

        //返回按钮
        btn_bar_back.setOnClickListener { AppManager.finishActivity(activity) }

        //标题栏
        tv_common_title.text = getString(R.string.str_record_detail)

    }


    /**
     * 获取考勤详情
     */
    private fun getAttendanceDetail(beginTime: String, endTime: String, pageNum: Int) {
        Log.i(TAG, "getStudentAttendance   beginTime:$beginTime" + "  endTime:$endTime")

        // LinkedHashMap keeps the parameters in the order they are put.
        val map = LinkedHashMap<String, String>()

        map["pageNum"] = pageNum.toString()
        // One page of up to 100 records; only page 1 is requested.
        map["pageSize"] = "100"
        map["uID"] = userId
        map["studID"] = studentId
        map["beginDate"] = beginTime
        map["endDate"] = endTime

        mPresenter?.getStudentAttendance(map)

    }

    /**
     * Returns null, so the base class gets no status view for this screen.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {

        return null
    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

    override fun onFirstUserInvisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun getFamilyListSuccess(data: List<Family>) {

    }

    /**
     * 考勤详情获取成功
     */
    override fun getStudentAttendanceSuccess(data: StudentAttendance) {

        // A null or empty list leaves the adapter as it was. Otherwise only the first entry's
        // attendanceInfo is shown, reordered so the largest waTime comes first.
        if (!data.list.isNullOrEmpty()) {

            //按打卡时间倒序排列
            val list = data.list[0].attendanceInfo.sortedByDescending { it.waTime }
            mAdapter?.update(list, true)

            // The sorted list is serialised with Gson and logged through L, which initView set up
            // for this class.
            val s = Gson().toJson(list)
            L.json(s)
        }

    }

    override fun feedbackSuccess(data: BaseResponse<Any>) {

        // Any code other than RetrofitException.SUCCESSS shows the retry toast. Both branches use
        // activity!!, which throws if the fragment is detached when the reply lands.
        if (data.resultStatusCode == RetrofitException.SUCCESSS) {


            ToastUtils.makeTopToast(
                    activity!!, "反馈成功，我们会尽快解决", true
            )
        } else {
            ToastUtils.makeTopToast(
                    activity!!, "反馈失败，请重试", true
            )
        }
    }


    companion object {

        val TAG: String = AttendanceDetailFragment::class.java.simpleName

        const val SELECT_DAY = "SELECT_DAY"
        const val SELECT_STUDENTID = "SELECT_STUDENTID"
        const val SELECT_USERID = "SELECT_USERID"


        /**
         * 创建实例
         */
        fun getInstance(timeDay: String, userId: String, studentId: String): AttendanceDetailFragment {

            // The values go straight onto the instance fields and the Bundle stays empty;
            // startFragmentEvents later reads those fields.
            val fragment = AttendanceDetailFragment()

            fragment.arguments = Bundle()
            fragment.timeDay = timeDay
            fragment.userId = userId
            fragment.studentId = studentId

            return fragment

        }


    }

}
