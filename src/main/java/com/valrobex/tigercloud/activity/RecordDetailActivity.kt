/*
 * Shows clock-in record details for either a student or a teacher, chosen by an intent extra.
 * startEvents first sets up the title bar and RecyclerView, then reads the type and asks the
 * presenter for the matching records. Results come back through getStRecordSuccess or
 * getThRecordSuccess, which both refill the shared rvList and pass it to the adapter. initView
 * must run before any request, so the adapter exists when the results arrive.
 */
package com.valrobex.tigercloud.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.RecordDetailAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.RvCommonEntity
import com.valrobex.tigercloud.bean.StudentRecord
import com.valrobex.tigercloud.bean.TeacherRecordInfo
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.RecordDetailContract
import com.valrobex.tigercloud.mvp.model.RecordDetailModel
import com.valrobex.tigercloud.mvp.presenter.RecordDetailPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.common_record_list.*

class RecordDetailActivity : BaseMVPActivity<RecordDetailPresenter, RecordDetailModel>(), RecordDetailContract.View {

    // Stays null until initView creates it. The success callbacks reach it through ?. so they do
    // nothing before then.
    private var mAdapter: RecordDetailAdapter? = null

    // Shared by both success callbacks. It is cleared and rebuilt on each non-empty response, so
    // entries never pile up across calls.
    private var rvList: MutableList<RvCommonEntity> = ArrayList()

    override fun getContentViewLayoutId(): Int = R.layout.common_record_list

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the activity component from the application-wide component held by
        // TigerApplication, not from the parameter, and injects this activity.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun startEvents() {
        initView()
        // A missing extra falls back to P_RECORD_TEACHER_STUDENT, so the student path runs by
        // default.
        val type = intent.getIntExtra(Constants.TYPE_RECORD_DETAIL,Constants.P_RECORD_TEACHER_STUDENT)
        // 0：学生打卡记录，1：老师打卡记录
        when(type){
            Constants.P_RECORD_TEACHER_STUDENT -> {
                getStRecord()
            }
            Constants.P_RECORD_TEACHER -> {
                getTeacherRecord()
            }
        }
    }

    /**
     * 请求老师打卡明细
     */
    private fun getTeacherRecord() {
        // Reads the companion's TIME key ("TIME"). The value may be null and is passed to the
        // presenter as it is.
        val time = intent.getStringExtra(TIME)
        mPresenter?.getTeacherRecord(time)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        btn_bar_back.setOnClickListener { AppManager.finishActivity(this@RecordDetailActivity) }
        tv_common_title.text = "打卡明细"
        mAdapter = RecordDetailAdapter(this)
        rv_record_detail.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        rv_record_detail.layoutManager = LinearLayoutManager(mContext)
        rv_record_detail.adapter = mAdapter
    }

    /**
     * 获取学生打卡记录
     */
    private fun getStRecord() {
        //学生Id
        val id = intent.getStringExtra("studentId")
        //日期
        val time = intent.getStringExtra("time")
        // A null or empty student id sends no request and only shows a short toast. The date is
        // not checked.
        if (!TextUtils.isEmpty(id)) {
            mPresenter?.getStudentRecord(id, time)
        } else {
            ToastUtils.makeShortToast("数据获取错误")
        }
    }

    override fun getStRecordSuccess(data: StudentRecord) {
        // An empty attendance list skips the refresh, so any rows already shown stay in place.
        if (data.attendanceList.isNotEmpty()) {
            rvList.clear()
            data.attendanceList.forEach { recordMsg ->
                rvList.add(RvCommonEntity(Constants.P_RECORD_TEACHER_STUDENT, recordMsg))
            }
            mAdapter?.update(rvList, true)
        }
    }

    override fun getThRecordSuccess(data: List<TeacherRecordInfo>) {
        if (data.isNotEmpty()) {
            rvList.clear()
            data.forEach {
                // Each entry is tagged with P_RECORD_TEACHER, the constant that chose the teacher
                // request.
                rvList.add(RvCommonEntity(Constants.P_RECORD_TEACHER, it))
            }
            mAdapter?.update(rvList, true)
        }
    }


    /**
     * Back is consumed and closes through AppManager. Other keys reach the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.finishActivity(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        /**
         * Intent key that getTeacherRecord reads for the date.
         */
        val TIME = "TIME"

        val TYPE = "TYPE"
        val TYPE_STUDENT = "TYPE_STUDENT"
        val TYPE_TEACHER = "TYPE_TEACHER"
        val TYPE_PARENT = "TYPE_PARENT"
    }
}
