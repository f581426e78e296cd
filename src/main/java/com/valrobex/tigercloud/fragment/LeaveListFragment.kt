/*
 * Shows a leave-record list, for either a teacher or a student, in a RecyclerView.
 * startFragmentEvents runs initView, which wires the adapter, picks the teacher or student branch
 * from AppConfig.APP_TEACHER_CLIENT and asks the presenter for page 1. The presenter answers
 * through getLeaveOfTeacherSuccess or getLeaveOfStudentSuccess, which replace mList, sort it, log
 * it as JSON and push it to the adapter. Item clicks read mList by position, so mList has to stay
 * in the same order as the adapter's rows.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.LeaveAdapter
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.LeaveContract
import com.valrobex.tigercloud.mvp.model.LeaveModel
import com.valrobex.tigercloud.mvp.presenter.LeavePresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.common_record_list.*

// 请假记录列表
class LeaveListFragment : BaseFragment<LeavePresenter, LeaveModel>(), LeaveContract.View {

    companion object {
        val TAG: String = LeaveListFragment::class.java.simpleName
        /**
         * mTitle is set straight on the new instance; the arguments Bundle stays empty.
         */
        fun getInstance(title: String): LeaveListFragment {
            val fragment = LeaveListFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    private var mAdapter: LeaveAdapter? = null
    private var mTitle: String? = null
    // In the code shown, pageNum is only ever 1, so each request asks for the first 100 records.
    private var pageNum = 1
    private val pageSize = 100
    // isClear is true only for the first adapter update; every later update passes false.
    private var isClear = true

    private var mList: MutableList<LeaveList.LeaveMsg> = arrayListOf()

    override fun getContentViewLayoutId(): Int = R.layout.common_record_list

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // The component passed in is not used; the build uses
        // TigerApplication.mApplicationComponent instead.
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
        // Resetting here means any call to initView starts again from page 1 and a cleared
        // adapter.
        pageNum = 1
        isClear = true
        mAdapter = LeaveAdapter(mContext)
        rv_record_detail.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        rv_record_detail.layoutManager = LinearLayoutManager(mContext)
        rv_record_detail.adapter = mAdapter
        if (AppConfig.APP_TEACHER_CLIENT) {
            tv_common_title.text = "请假列表"
            getLeaveListByTeacher(pageNum)
        } else {
            tv_common_title.text = "请假记录"
            getLeaveListByStudent(pageNum)
        }
        //列表点击/长按事件
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The click position indexes mList, which holds the same sorted list last given to
                // the adapter.
                val instance = LeaveDetailFragment.getInstance("请假详情", mList[position].id, mList[position].type)
                this@LeaveListFragment.replaceFragmentWithStack(instance, R.id.fl_common_container, LeaveDetailFragment.TAG)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
        })
        //返回按钮点击事件
        btn_bar_back.setOnClickListener {
            // With no fragments on the back stack, the back button finishes the whole activity;
            // otherwise it pops only the top fragment.
            if (fragmentManager?.backStackEntryCount!! <= 0) {
                AppManager.finishActivity()
            } else {
                fragmentManager?.popBackStack()
            }
        }
    }

    private fun getLeaveListByTeacher(page: Int) {
        var params = mutableMapOf<String, String>()
        params.put("pageNum", "$page")
        params.put("pageSize", "$pageSize")
        // The teacher ID comes from preferences under "TEACHER_ID", and the student branch reads
        // "STUDENT_ID" the same way.
        params.put("teacherID", PreferencesUtil.getString("TEACHER_ID"))
        mPresenter?.getLeaveOfTeacherList(params)
    }

    private fun getLeaveListByStudent(page: Int) {
        var params = mutableMapOf<String, String>()
        params.put("pageNum", "$page")
        params.put("pageSize", "$pageSize")
        params.put("studID", PreferencesUtil.getString("STUDENT_ID"))
        mPresenter?.getLeaveOfStudentList(params)
    }

    override fun getLeaveOfTeacherSuccess(data: LeaveList) {
        // A null or empty list leaves mList and the adapter untouched, so the rows already shown
        // stay on screen.
        if (data.list != null && data.list.isNotEmpty()) {
            mList = data.list.toMutableList()
            if (mList.size > 1) {
                // Teacher records are ordered by createdate, highest value first.
                mList.sortByDescending { it.createdate }
            }
            val json = Gson().toJson(mList)
            L.json(json)
            mAdapter?.update(mList, isClear)
            isClear = false
        }
    }

    override fun getLeaveOfStudentSuccess(data: LeaveList) {
        if (data.list != null && data.list.isNotEmpty()) {
            mList = data.list.toMutableList()
            if (mList.size > 1) {
                // Student records are ordered by id parsed as Int, so ids "10" and "9" come out 9
                // then 10, not in string order; an id that is not a number makes toInt throw.
                mList.sortBy { it.id.toInt() }
            }
            val json = Gson().toJson(mList)
            L.json(json)
            mAdapter?.update(mList, isClear)
            isClear = false
        }
    }

    // None of the visibility hooks does anything; loading happens only in startFragmentEvents.
    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onFirstUserInvisible() {

    }

    override fun onUserInvisible() {

    }
}
