/*
 * Shows notices in a fragment: students get one received list, while teachers get received and
 * sent tabs, chosen by AppConfig.APP_TEACHER_CLIENT. startFragmentEvents builds both adapters and
 * their click handlers, then the role-specific setup shows or hides layout sections and asks the
 * presenter for data. onUserVisible runs the same setup again, so the lists are requested again
 * each time the fragment becomes visible. Presenter callbacks store each list in mReceiveData or
 * mSendData and push it into the matching adapter. Item clicks read those fields by position, so
 * each field has to hold the list its adapter shows.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.NoticeAddActivity
import com.valrobex.tigercloud.adapter.NoticeAdapter
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.NoticeContract
import com.valrobex.tigercloud.mvp.model.NoticeModel
import com.valrobex.tigercloud.mvp.presenter.NoticePresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.fragment_notice.view.*

class NoticeFragment constructor() : BaseFragment<NoticePresenter, NoticeModel>(), NoticeContract.View {

    // getInstance stores the title in the arguments bundle as well as the mTitle field,
    // so the title is restored if the system recreates the fragment.
    companion object {
        val TAG: String = NoticeFragment::class.java.simpleName
        private const val ARG_TITLE = "title"
        fun getInstance(title: String): NoticeFragment {
            val fragment = NoticeFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TITLE, title)
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null
    private var mAdapter: NoticeAdapter? = null
    // Backs mAdapter. It is written by both getNoticeSuccess (student) and
    // getNoticeOfReceiveSuccess (teacher), so it holds the received list that arrived last.
    private var mReceiveData: List<NoticeBean.X>? = null

    private var mSendAdapter: NoticeAdapter? = null
    // Backs mSendAdapter and is written only by getNoticeOfSelfSuccess.
    private var mSendData: List<NoticeBean.X>? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_notice
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // The parameter is not used; injection goes through the application-wide component held by
        // TigerApplication.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun startFragmentEvents() {
        initView()
        if (AppConfig.APP_TEACHER_CLIENT) {
            //教师客户端初始化界面
            initTeacherView()
        } else {
            //学生客户端初始化界面
            initStudentView()
        }
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    private fun initView() {
        requireView().btn_bar_back.setOnClickListener {
            AppManager.finishActivity(activity ?: throw NullPointerException())
        }
        // The mTitle set by getInstance comes first; when the system recreates the fragment that
        // field is null, so the title comes from the arguments bundle.
        requireView().tv_common_title.text = mTitle ?: arguments?.getString(ARG_TITLE)
        //添加列表适配器
        mAdapter = NoticeAdapter(activity ?: throw NullPointerException(), true)
        requireView().rv_notice_list.layoutManager = LinearLayoutManager(mContext)
        requireView().rv_notice_list.adapter = mAdapter

        mSendAdapter = NoticeAdapter(activity ?: throw NullPointerException(), false)
        requireView().rv_notice_send.layoutManager = LinearLayoutManager(mContext)
        requireView().rv_notice_send.adapter = mSendAdapter

        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Position indexes mReceiveData, the same list given to mAdapter in the success
                // callback, so the clicked row and the bean match.
                getDetail(mReceiveData?.get(position) ?: throw NullPointerException())
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
        mSendAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                getDetail(mSendData?.get(position) ?: throw NullPointerException())
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    private fun getDetail(noticeData: NoticeBean.X) {
        // Pushes a detail fragment onto the back stack in fl_common_container, passing
        // TYPE_NOTICE, the notice's anID and whether isRead equals 1, so Back returns to this
        // list.
        this@NoticeFragment.replaceFragmentWithStack(NoticeDetailFragment.getInstance("通知详情", NoticeDetailFragment.TYPE_NOTICE, noticeData.anID, noticeData.isRead == 1), R.id.fl_common_container, NoticeDetailFragment.TAG)
    }

    // Student layout has no tab bar and no send button, only the received section; it loads page
    // 1.
    private fun initStudentView() {
        requireView().tv_common_right.visibility = View.GONE
        requireView().ll_title_bar.visibility = View.GONE
        requireView().ll_notice_receive.visibility = View.VISIBLE
        requireView().ll_notice_send.visibility = View.GONE
        getNoticeList(1)
    }

    // Teacher layout: the tab that is currently shown has its button disabled. Each setup call
    // starts on the sent tab.
    private fun initTeacherView() {
        requireView().ll_title_bar.visibility = View.VISIBLE
        requireView().tv_common_right.visibility = View.VISIBLE
        requireView().tv_common_right.text = getString(R.string.str_send_notice)
        requireView().ll_notice_receive.visibility = View.GONE
        requireView().ll_notice_send.visibility = View.VISIBLE
        // The sent section is visible first, so Send is disabled and Receive is enabled to switch
        // over.
        requireView().btn_notice_receive.isEnabled = true
        requireView().btn_notice_send.isEnabled = false
        requireView().btn_notice_receive.setOnClickListener {
            requireView().btn_notice_receive.isEnabled = false
            requireView().btn_notice_send.isEnabled = true
            requireView().ll_notice_receive.visibility = View.VISIBLE
            requireView().ll_notice_send.visibility = View.GONE
        }
        requireView().btn_notice_send.setOnClickListener {
            requireView().btn_notice_receive.isEnabled = true
            requireView().btn_notice_send.isEnabled = false
            requireView().ll_notice_receive.visibility = View.GONE
            requireView().ll_notice_send.visibility = View.VISIBLE
        }
        // The right-hand title text opens NoticeAddActivity in notice mode.
        requireView().tv_common_right.setOnClickListener {
            val intent = Intent(mContext, NoticeAddActivity::class.java)
            intent.putExtra(NoticeAddActivity.OPEN_TYPE, NoticeAddActivity.TYPE_NOTICE)
            startActivity(intent)
        }
        // Both lists are requested together; each callback fills only its own field and adapter,
        // so the order of arrival does not matter.
        getNoticeSelfList(1)
        getNoticeReceive(1)
    }

    // Repeats the initial setup, so a teacher returning to this fragment lands on the sent tab
    // again and both lists are fetched again. The click listeners are set again and replace the
    // earlier ones.
    override fun onUserVisible() {
        if (AppConfig.APP_TEACHER_CLIENT) {
            //教师客户端初始化界面
            initTeacherView()
        } else {
            //学生客户端初始化界面
            initStudentView()
        }
    }

    override fun onFirstUserInvisible() {

    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserVisible() {

    }

    // Student request is keyed by uID with accountType 1; pageSize 100 with pageNum 1 gets at most
    // 100 notices.
    private fun getNoticeList(pageNum: Int) {
        val map = LinkedHashMap<String, String>()
        map["uID"] = PreferencesUtil.getString("USERID")
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "100"
        map["aType"] = "1"
        map["accountType"] = "1"
        mPresenter?.getNotices(map)
    }

    /**
     * 获取老师发布记录
     */
    private fun getNoticeSelfList(pageNum: Int) {
        // Sent records are keyed by userId and carry no accountType.
        val map = LinkedHashMap<String, String>()
        map["userId"] = PreferencesUtil.getString("USERID")
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "100"
        map["aType"] = "1"
        mPresenter?.getNoticesOfSelf(map)
    }

    /**
     * 获取老师接收到的通知
     */
    private fun getNoticeReceive(pageNum: Int) {
        // The teacher's received notices are keyed by TEACHER_ID rather than USERID, with
        // accountType 2.
        val map = LinkedHashMap<String, String>()
        map["id"] = PreferencesUtil.getString("TEACHER_ID")
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = "100"
        map["aType"] = "1"
        map["accountType"] = "2"
        mPresenter?.getNoticeOfReceive(map)
    }

    // Logs the whole response as JSON. A null list leaves the previous data on screen.
    override fun getNoticeOfReceiveSuccess(data: NoticeBean) {
        L.json(Gson().toJson(data))
        if (data.list != null) {
            mReceiveData = data.list
            mAdapter?.update(data.list, true)
        }
    }

    override fun getNoticeOfSelfSuccess(data: NoticeBean) {
        L.json(Gson().toJson(data))
        if (data.list != null) {
            mSendData = data.list
            mSendAdapter?.update(data.list, true)
        }
    }

    // Student path; it writes the same field and adapter as the teacher's received path, without
    // logging.
    override fun getNoticeSuccess(data: NoticeBean) {
        if (data.list != null) {
            mReceiveData = data.list
            mAdapter?.update(data.list, true)
        }
    }


}
