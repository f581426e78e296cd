/*
 * Shows one leave request fetched by its ID and lets the teacher client approve or reject it with
 * an optional written opinion. startFragmentEvents calls initView, which reads the title, ID and
 * leave-type label from the arguments, wires the back and approve/reject buttons, and requests the
 * detail. getLeaveDetailSuccess stores the result in leaveDetail and fills the views, and the
 * request status decides the status text, its colour, and whether the buttons and opinion field
 * are usable. approveLeave builds its request from the stored detail, so it can only send one
 * after the detail has arrived. On approveSuccess a toast is shown and the screen is popped two
 * seconds later, unless onDestroyView cancels the pending pop first.
 */
package com.valrobex.tigercloud.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.LeaveDetail
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.LeaveDetailContract
import com.valrobex.tigercloud.mvp.model.LeaveDetailModel
import com.valrobex.tigercloud.mvp.presenter.LeaveDetailPresenter
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView

class LeaveDetailFragment : BaseFragment<LeaveDetailPresenter, LeaveDetailModel>(),
    LeaveDetailContract.View {

    /**
     * Stays null until getLeaveDetailSuccess runs, and approveLeave shows a toast instead of
     * sending a request while it is null.
     */
    private var leaveDetail: LeaveDetail? = null

    private var mTitle: String? = null
    private var leaveId = ""
    /**
     * Holds the display label that getInstance already mapped from the raw code, and it is shown
     * as is.
     */
    private var leaveType = ""

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private var mHandler: Handler = Handler()
    /**
     * fragmentManager is read when the runnable runs, not when it is created, so the null check
     * reflects the state at that time.
     */
    private var popBackStackRunnable: Runnable = Runnable {
        fragmentManager?.popBackStack()
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        // A Bundle value replaces a field only when present, so fields set by getInstance stay as
        // fallbacks.
        arguments?.let {
            mTitle = it.getString("title") ?: mTitle
            leaveId = it.getString("leaveId") ?: leaveId
            leaveType = it.getString("leaveType") ?: leaveType
        }
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Both buttons go through approveLeave and differ only in the agree flag.
        requireView().findViewById<Button>(R.id.btn_leave_approve_true).clickWithTrigger(3000) {
            approveLeave(true)
        }

        requireView().findViewById<Button>(R.id.btn_leave_approve_false).clickWithTrigger(3000) {
            approveLeave(false)
        }

        getLeaveDetail(leaveId)
    }

    /**
     * The request takes the id and taskId from the stored detail, TEACHER_ID from preferences,
     * approveType "1" for agree or "2" for reject, and the trimmed opinion text. For example,
     * rejecting with "  busy " sends approveType "2" and message "busy".
     */
    private fun approveLeave(agree: Boolean) {
        Log.i(TAG, "approveLeave")
        if (leaveDetail != null) {
            Log.i(TAG, "leaveDetail != null")
            val map = mutableMapOf<String, String>()
            map["id"] = leaveDetail!!.id
            map["taskId"] = leaveDetail!!.taskId
            map["teacherID"] = PreferencesUtil.getString("TEACHER_ID")
            map["approveType"] = if (agree) "1" else "2"
            map["message"] = requireView().findViewById<EditText>(R.id.et_leave_opinion).text.toString().trim()
            mPresenter?.approve(map)
        } else {
            Log.i(TAG, "leaveDetail == null")
            ToastUtils.makeShortToast("请假详情获取失败！")
        }
    }

    private fun getLeaveDetail(leaveId: String) {
        // The detail is requested by the leave ID alone.
        val map = mapOf<String, String>("id" to leaveId)
        mPresenter?.getLeaveDetail(map)
    }

    @SuppressLint("SetTextI18n")
    override fun getLeaveDetailSuccess(data: LeaveDetail) {
        leaveDetail = data
        // The avatar is loaded only when imgURL is non-null; otherwise the ImageView keeps
        // whatever the layout gives it.
        if (data.imgURL != null)
            GlideUtils.loadCircleImage(
                data.imgURL,
                requireView().findViewById<ImageView>(R.id.iv_leave_detail_avatar),
                R.drawable.img_item_default
            )
        requireView().findViewById<TextView>(R.id.tv_leave_detail_name).text = data.studName
        requireView().findViewById<TextView>(R.id.tv_leave_detail_time).text = data.strCreatedate
        requireView().findViewById<TextView>(R.id.tv_leave_detail_type).text = leaveType
        // beginMorning/endMorning "0" appends 上午, and any other value appends 下午.
        requireView().findViewById<TextView>(R.id.tv_leave_detail_start_time).text =
            data.strBeginDate + " " + if (data.beginMorning == "0") "上午" else "下午"
        requireView().findViewById<TextView>(R.id.tv_leave_detail_end_time).text = data.strEndDate + " " +
                if (data.endMorning == "0") "上午" else "下午"
        // The day count is shown followed by a fixed suffix, so days = 2 shows "2" plus that
        // suffix.
        requireView().findViewById<TextView>(R.id.tv_leave_detail_total).text = "${data.days}天"
        requireView().findViewById<TextView>(R.id.tv_leave_detail_reason).text = data.content

        // Status "1" shows the buttons and enables the opinion field only on the teacher client.
        // Statuses "2" and "3" show the teacher's name with an outcome label, hide the buttons and
        // disable the field, differing only in label and colour. Any other status leaves these
        // views as the layout set them.
        when (data.status) {
            "1" -> {
                requireView().findViewById<TextView>(R.id.tv_leave_detail_status).text = "待审批"
                if (AppConfig.APP_TEACHER_CLIENT) { // 老师端
                    requireView().findViewById<LinearLayout>(R.id.ll_leave_detail_btns).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.et_leave_opinion).isEnabled = true
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_leave_detail_btns).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.et_leave_opinion).isEnabled = false
                }
                requireView().findViewById<TextView>(R.id.tv_leave_detail_status).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_red_4e)
                )
            }
            "2" -> {
                requireView().findViewById<TextView>(R.id.tv_leave_detail_status).text = "${data.teacherName} 已同意"
                requireView().findViewById<LinearLayout>(R.id.ll_leave_detail_btns).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.et_leave_opinion).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_leave_detail_status).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_blue_light)
                )
            }
            "3" -> {
                requireView().findViewById<TextView>(R.id.tv_leave_detail_status).text = "${data.teacherName} 已拒绝"
                requireView().findViewById<LinearLayout>(R.id.ll_leave_detail_btns).visibility = View.GONE
                requireView().findViewById<EditText>(R.id.et_leave_opinion).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_leave_detail_status).setTextColor(
                    ContextCompat.getColor(mContext, R.color.color_red_4e)
                )
            }
        }
        // This runs for every status, so any text typed into the field before the detail arrives
        // is replaced by the stored message.
        requireView().findViewById<EditText>(R.id.et_leave_opinion).setText(data.message)
    }


    override fun approveSuccess(data: BaseResponse<Any>) {
        ToastUtils.makeTopToast(activity!!, "请假审批完成！", true)
        // The delay gives the toast time to show before the fragment leaves the back stack.
        mHandler.postDelayed(popBackStackRunnable, 2000)
    }

    override fun onDestroyView() {
        // Removing the runnable before the view is torn down stops a pending pop from firing after
        // the screen has already been left.
        mHandler.removeCallbacks(popBackStackRunnable)
        super.onDestroyView()
    }


    override fun getContentViewLayoutId(): Int = R.layout.fragment_leave_detail

    /**
     * The base class gets no status view for loading states.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    companion object {
        val TAG: String = LeaveDetailFragment::class.java.simpleName

        /**
         * The values are kept in fields and also stored in the Bundle assigned here.
         */
        fun getInstance(title: String, leaveId: String, leaveType: String): LeaveDetailFragment {
            val fragment = LeaveDetailFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            fragment.leaveId = leaveId
            // Code "0" maps to one label and every other code to the second. The mapped label, not
            // the code, is what goes into the Bundle, so initView reads back a label; for example,
            // code "1" stores the second label.
            fragment.leaveType = if (leaveType == "0") "事假" else "病假"
            fragment.arguments?.putString("title", title)
            fragment.arguments?.putString("leaveId", leaveId)
            fragment.arguments?.putString("leaveType", fragment.leaveType)
            return fragment
        }
    }


}
