/*
 * A leave application screen for a student: the user picks a leave type, start and end times and
 * an approving teacher from wheel pickers, and types a reason. Picker callbacks write the chosen
 * values into the fragment's fields, and checkData reads them back on commit. The presenter is
 * asked for the teacher list as the view is set up, and the list arrives later through
 * getTeacherListSuccess. A valid form opens a confirm dialog that works out the day count, and
 * confirming builds the request map for the presenter. applySuccess shows the outcome and closes
 * the activity two seconds later.
 */
package com.valrobex.tigercloud.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.TeacherOfLeave
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.contract.LeaveApplyContract
import com.valrobex.tigercloud.mvp.model.LeaveApplyModel
import com.valrobex.tigercloud.mvp.presenter.LeaveApplyPresenter
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_leave_apply.*
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale

class LeaveApplyFragment : BaseFragment<LeaveApplyPresenter, LeaveApplyModel>(), LeaveApplyContract.View {

    companion object {
        val TAG = LeaveApplyFragment::class.java.simpleName
        /**
         * The title goes into the arguments bundle so that initView can read it back if the
         * fragment is recreated from its arguments rather than through this factory.
         */
        fun getInstance(title: String): LeaveApplyFragment {
            val leaveApplyFragment = LeaveApplyFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            leaveApplyFragment.arguments = bundle
            // The title is stored in the arguments bundle and also set on the instance.
            leaveApplyFragment.mTitle = title
            return leaveApplyFragment
        }
    }

    private var mTitle: String? = null
    private var mCalendar: Calendar = Calendar.getInstance(Locale.CHINA)
    /**
     * Codes passed to the pickers so that one select callback knows which field a selection fills.
     */
    private val TYPE_KIND = 1
    private val TYPE_START = 2
    private val TYPE_END = 3
    private val TYPE_TEACHER = 3
    /**
     * Values sent as the request's "type": the first option in the type picker maps to "0", and
     * any other option maps to "1".
     */
    val LEAVE_TYPE_THING = "0"
    private val LEAVE_TYPE_SICK = "1"
    /**
     * Used only as the denominator in the reason counter text.
     */
    private val max = 500
    /**
     * Stays null until getTeacherListSuccess runs; before that the approver picker opens with an
     * empty list.
     */
    private var teacherList: List<TeacherOfLeave>? = null
    /**
     * The empty string and 0 defaults are what checkData treats as "not chosen yet".
     */
    var leaveType = ""
    var leaveStartTime: Long = 0
    var leaveEndTime: Long = 0
    var leaveReason = ""
    private var leaveTeacherId = ""
    /**
     * Set only inside the confirm dialog and read by applyLeave, so a submit always follows a
     * dialog that has filled it.
     */
    var leaveDays = ""
    private val teacherNameList: MutableList<String> = mutableListOf()
    /**
     * The runnable checks for a null activity, so a delayed finish after the fragment is detached
     * does nothing.
     */
    private var mHandler = Handler()
    private val finishActivityRunnable = Runnable { activity?.let { AppManager.finishActivity(it) } }
    /**
     * The passed component is ignored; injection is built from the application's static component.
     */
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
        // The arguments bundle wins, and the field set by getInstance is the fallback when there
        // are no arguments.
        mTitle = arguments?.getString("title") ?: mTitle
        tv_common_title.text = mTitle
        btn_bar_back.setOnClickListener { AppManager.finishActivity(activity!!) }
        btn_select_type.setOnClickListener {
            hideSoft()
            val typeList = listOf("事假", "病假")
            showOptionsPicker(typeList, TYPE_KIND)
        }
        btn_select_start.setOnClickListener {
            hideSoft()
            showTimePickerDialog(TYPE_START)
        }
        btn_select_end.setOnClickListener {
            hideSoft()
            showTimePickerDialog(TYPE_END)
        }
        btn_select_teacher.setOnClickListener {
            hideSoft()
            // The name list is rebuilt on every open, so repeated taps don't add duplicate names
            // and the list follows the latest teacherList.
            teacherNameList.clear()
            teacherList?.let {
                for (teacherOfLeave in it) {
                    teacherNameList.add(teacherOfLeave.teacherName)
                }
            }
            showOptionsPicker(teacherNameList, TYPE_TEACHER)
        }
        et_leave_reason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {

            }

            override fun beforeTextChanged(text: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {

            }

            // Refreshes the counter on each change; for example, twelve typed characters show
            // "12/500".
            override fun onTextChanged(text: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                val length = text?.length
                tv_apply_reason_num.text = "$length/$max"
            }

        })
        // The same stored id drives the teacher list request, the local student lookup and the
        // "studID" field of the submission.
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        mPresenter?.getLeaveOfTeacherList(studentId)
        getStudent(studentId)
        btn_commit_apply.clickWithTrigger(2000) {
            hideSoft()
            // The reason is trimmed before validation, so input made only of spaces counts as
            // empty and leading or trailing spaces don't count toward the five-character minimum.
            leaveReason = et_leave_reason.text.toString().trim()
            checkData()
        }
    }

    /**
     * 通过studentId获取学生基本信息
     */
    private fun getStudent(studentId: String) {
        // The query runs on the IO scheduler and the result is delivered on the main thread, where
        // the title becomes the student's name followed by the screen title.
        AppDatabaseHelper.getInstance(mContext)
                .appDatabase.studentDao
                .findByStudentId(studentId.toInt())
                .subscribeOn(Schedulers.io())
                //指定观察者线程schedulers执行的线程，AndroidSchedulers.mainThread()mainThread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { studentBean ->
                            tv_common_title.text = (studentBean.studentName + mTitle)
                        },
                        { error: Throwable ->
                            Log.e(OrderFragment.TAG, error.message.toString())
                        }
                )
    }

    /**
     * 申请数据校验
     */
    private fun checkData() {
        // The checks run in order and only the first failing one shows a toast; for example, equal
        // start and end times fail the ">=" check even when the type is set.
        if (TextUtils.isEmpty(leaveType)) {
            ToastUtils.makeShortToast("请选择请假类型")
        } else if (leaveStartTime <= 0) {
            ToastUtils.makeShortToast("请选择开始时间")
        } else if (leaveEndTime <= 0) {
            ToastUtils.makeShortToast("请选择结束时间")
        } else if (leaveStartTime >= leaveEndTime) {
            ToastUtils.makeShortToast("结束时间不能小于开始时间")
        } else if (TextUtils.isEmpty(leaveReason)) {
            ToastUtils.makeShortToast("请输入请假原因")
        } else if (leaveReason.length < 5) {
            ToastUtils.makeShortToast("请假原因不能小于5个字")
        } else if (TextUtils.isEmpty(leaveTeacherId)) {
            ToastUtils.makeShortToast("请选择审批人")
        } else {
            showCommitDialog()
        }
    }

    /**
     * 显示提交的数据和按钮
     */
    private fun showCommitDialog() {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_apply_leave_confirm)
                .setConvertListener(object : ViewConvertListener {
                    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                        val type = if (leaveType == LEAVE_TYPE_THING) "事假" else "病假"
                        holder?.setText(R.id.tv_dialog_leave_type, type)
                        holder?.setText(R.id.tv_dialog_leave_start, TimeUtils.getTimeByTimestamp(TimeUtils.FORMAT_YYYY_MM_DD_HH_MM, leaveStartTime))
                        holder?.setText(R.id.tv_dialog_leave_end, TimeUtils.getTimeByTimestamp(TimeUtils.FORMAT_YYYY_MM_DD_HH_MM, leaveEndTime))
                        //请假时长（天），保留一位小数（ROUND_HALF_UP）
                        val time = BigDecimal((leaveEndTime - leaveStartTime) / (24 * 3600 * 1000).toDouble())
                        val differTime = time.setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                        // The rounded tenth goes up to the next half day: 2.0 stays "2.0", 2.3 gives
                        // "2.5", 2.7 gives "3.0".
                        val days = Math.ceil(differTime * 2) / 2
                        // Trace for 30 hours: 108,000,000 ms / 86,400,000 = 1.25, which rounds
                        // half up to 1.3, and ceil(2.6)/2 gives "1.5". A duration of 0.2 days
                        // gives "0.5", and 0.8 gives "1.0". Exactly 0.5 skips both special
                        // branches, and the else branch gives ceil(1.0)/2 = "0.5".
                        leaveDays = when {
                            differTime < 0.5 -> "0.5"
                            0.5 < differTime && differTime <= 1 -> "1.0"
                            else -> days.toString()
                        }
                        holder?.setText(R.id.tv_dialog_leave_days, "$leaveDays 天")
                        holder?.setText(R.id.tv_dialog_leave_reason, leaveReason)
                        // Commit closes the dialog and then submits. Cancel only closes it, so
                        // every chosen value stays in place for editing.
                        holder?.setOnClickListener(R.id.btn_dialog_commit) {
                            dialog.dismiss()
                            applyLeave()
                        }
                        holder?.setOnClickListener(R.id.btn_dialog_cancel) { dialog.dismiss() }
                    }
                })
                .setDimAmout(0.4f)
                .setOutCancel(false)
                .setMargin(50)
                .show(fragmentManager)
    }

    /**
     * 提交请假申请
     */
    fun applyLeave() {
        // One Calendar is reused for both timestamps; AM_PM is 0 before noon and 1 after, so a
        // 14:30 start sends beginMorning "1".
        val ca = Calendar.getInstance()
        ca.timeInMillis = leaveStartTime
        //0:上午 1:下午
        val startAmPm = ca.get(Calendar.AM_PM)
        ca.timeInMillis = leaveEndTime
        //0:上午 1:下午
        val endAmPm = ca.get(Calendar.AM_PM)
        // A LinkedHashMap keeps the form fields in insertion order.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["type"] = leaveType
        // The dates are formatted without a time, and the morning or afternoon half is carried
        // only by beginMorning and endMorning.
        map["strBeginDate"] = TimeUtils.getTimeByTimestamp(TimeUtils.DATE_FORMAT, leaveStartTime)
        map["strEndDate"] = TimeUtils.getTimeByTimestamp(TimeUtils.DATE_FORMAT, leaveEndTime)
        map["beginMorning"] = startAmPm.toString()
        map["endMorning"] = endAmPm.toString()
        map["content"] = leaveReason
        map["teacherID"] = leaveTeacherId
        map["studID"] = PreferencesUtil.getString("STUDENT_ID")
        map["days"] = leaveDays
        // The server's reply comes back through applySuccess.
        mPresenter?.applyLeave(map)
    }

    /**
     * 显示时间选择器
     */
    private fun showTimePickerDialog(type: Int) {
        val title = (if (type == TYPE_START) "开始" else "结束") + "时间"
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        //起始为今天
        startDate[startDate[Calendar.YEAR], startDate[Calendar.MONTH]] = startDate[Calendar.DAY_OF_MONTH]
        //年 //月 //日
        endDate[2050, 11] = 31
        // The listener stores the picked moment in epoch milliseconds and updates its label. Start
        // and end aren't compared here; checkData compares them on commit.
        val pvTime = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            if (type == TYPE_START) {
                Log.i(TAG, "开始时间：" + date.time)
                leaveStartTime = date.time
                tv_leave_start_time.text = TimeUtils.getTimeByTimestamp(TimeUtils.FORMAT_YYYY_MM_DD_HH_MM, leaveStartTime)
            } else if (type == TYPE_END) {
                Log.i(TAG, "结束时间：" + date.time)
                leaveEndTime = date.time
                tv_leave_end_time.text = TimeUtils.getTimeByTimestamp(TimeUtils.FORMAT_YYYY_MM_DD_HH_MM, leaveEndTime)
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setCancelText("取消").setSubmitText("确定").setTitleText(title).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE).setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .isDialog(false)//默认设置false ，内部实现将DecorView 作为它的父控件。
                .build()

        pvTime.show()

    }

    /**
     * 显示数据选择器
     */
    private fun showOptionsPicker(list: List<String>, type: Int) {
        // The same builder serves both pickers, and the type argument decides both the title and
        // how the selected index is applied.
        val title = if (type == TYPE_KIND) "请假类型" else "审批老师"
        val pvOptions = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, options2, options3, v ->
            if (type == TYPE_KIND) {
                if (options1 == 0) {
                    leaveType = LEAVE_TYPE_THING
                    tv_leave_type.text = "事假"
                } else {
                    leaveType = LEAVE_TYPE_SICK
                    tv_leave_type.text = "病假"
                }
            } else if (type == TYPE_TEACHER) {
                Log.i(TAG, "审批options1：" + options1 + "}")
                teacherList?.let {
                    // getOrNull returns nothing for an index outside teacherList, so a stale or
                    // empty list leaves the approver unchanged.
                    it.getOrNull(options1)?.let { teacherOfLeave ->
                        // Teachers are matched by position; teacherNameList is built from
                        // teacherList in the same order.
                        Log.i(TAG, "审批老师：" + teacherOfLeave.teacherName)
                        leaveTeacherId = teacherOfLeave.teacherID
                        tv_leave_teacher.text = teacherOfLeave.teacherName
                    }
                }
            }
        }).setSubmitText("确定").setCancelText("取消").setTitleText(title).setSubCalSize(18).setTitleSize(20)
                .setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE).setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true).isDialog(false).build<String>()
        // Only the first wheel level is filled, which is why only options1 is used in the
        // callback.
        pvOptions.setPicker(list)
        pvOptions.show()
    }

    /**
     * Only stores the list; names are built from it when the approver picker opens.
     */
    override fun getTeacherListSuccess(data: List<TeacherOfLeave>) {
        teacherList = data
    }

    override fun applySuccess(data: BaseResponse<Any>) {
        // A non-success code shows the server's message, or the fallback text when the message is
        // null.
        if (data.resultStatusCode == RetrofitException.SUCCESSS) {
            ToastUtils.makeTopToast(activity!!, "请假申请已提交", true)
        } else {
            val alertContent = data.resultMessage ?: "请假申请提交失败"
            ToastUtils.makeTopToast(activity!!, alertContent, false)
        }
        // Both outcomes close the screen two seconds later through finishActivityRunnable on the
        // fragment's Handler.
        mHandler.postDelayed(finishActivityRunnable, 2000)
    }

    override fun getContentViewLayoutId() = R.layout.fragment_leave_apply

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    /**
     * Visibility callbacks from BaseFragment that this screen leaves empty.
     */
    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

}
