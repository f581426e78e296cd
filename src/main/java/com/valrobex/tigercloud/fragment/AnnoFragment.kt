/*
 * Shows announcements in two lists, received and sent, and opens a detail screen when an item is
 * tapped. startFragmentEvents builds both lists and their adapters, then runs the teacher or
 * student setup chosen by AppConfig.APP_TEACHER_CLIENT. The setup builds a parameter map and asks
 * the presenter for page 1. The presenter answers through one of the three success callbacks.
 * mReceiveData must stay in step with mAdapter, and mSendData with mSendAdapter, because a tapped
 * row's position is looked up in the stored list. onUserVisible runs the role setup again, which
 * fetches the list again.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.NoticeAddActivity
import com.valrobex.tigercloud.adapter.AnnoAdapter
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
import com.valrobex.tigercloud.view.MultipleStatusView

import java.util.LinkedHashMap

class AnnoFragment : BaseFragment<NoticePresenter, NoticeModel>(), NoticeContract.View {
    /**
     * Set by getInstance and shown in the title bar. It is a plain field and is not kept in the
     * arguments bundle.
     */
    private var mTitle: String? = null
    private var mAdapter: AnnoAdapter? = null
    private var mSendAdapter: AnnoAdapter? = null
    /**
     * Holds the list last given to mAdapter. Item clicks index into it by adapter position.
     */
    private var mReceiveData: List<NoticeBean.X>? = null
    /**
     * Holds the list last given to mSendAdapter. Item clicks on the sent list index into it.
     */
    private var mSendData: List<NoticeBean.X>? = null
    companion object {
        val TAG: String = AnnoFragment::class.java.simpleName
        /**
         * The arguments bundle is left empty. The title goes straight into mTitle.
         */
        fun getInstance(title: String): AnnoFragment {
            val args = Bundle()
            val fragment = AnnoFragment()
            fragment.arguments = args
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * Builds the component from the application-wide component held by TigerApplication. The
     * mApplicationComponent parameter is not read.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    /**
     * initView has to run first. The role setup starts a request, and its success callback reaches
     * the adapters only through safe calls, so a reply that came before the adapters existed would
     * be dropped.
     */
    override fun startFragmentEvents() {
        initView()
        if (AppConfig.APP_TEACHER_CLIENT)
           initTeacherView()
        else
            initStudentView()
    }

    private fun initView() {
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            AppManager.finishActivity(activity!!)
        }
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle

        mAdapter =AnnoAdapter(activity!!, true)
        requireView().findViewById<RecyclerView>(R.id.rv_notice_list).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        mSendAdapter =AnnoAdapter(activity!!, false)
        requireView().findViewById<RecyclerView>(R.id.rv_notice_send).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mSendAdapter
        }
        // The long-press handlers return false, so a long press is not reported as handled.
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position matches mReceiveData because both the field and the adapter are set
                // from the same list in a success callback.
                getDetail(mReceiveData?.get(position)!!)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        mSendAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                getDetail(mSendData?.get(position)!!)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    private fun getDetail(noticeData: NoticeBean.X) {
        // Passes the announcement's anID and whether isRead equals 1. It replaces the content of
        // fl_common_container and adds the change to the back stack.
        replaceFragmentWithStack(
                NoticeDetailFragment.getInstance("新闻详情", NoticeDetailFragment.TYPE_ANNO, noticeData.anID, noticeData.isRead == 1),
                R.id.fl_common_container, NoticeDetailFragment.TAG)
    }

    /**
     * Students see only the received section, filled through getAnnoList and getNoticeSuccess.
     */
    private fun initStudentView() {
        requireView().findViewById<TextView>(R.id.tv_common_right).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_title_bar).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_notice_receive).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_notice_send).visibility = View.GONE

        getAnnoList(1)
    }

    /**
     * The two buttons work as tabs. The pressed button is disabled and the other enabled, and the
     * matching section is shown before its first page is requested.
     */
    private fun initTeacherView()
    {
        requireView().findViewById<LinearLayout>(R.id.ll_title_bar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_common_right).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_common_right).text = getString(R.string.str_send_anno)
        requireView().findViewById<Button>(R.id.btn_notice_receive).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn_notice_receive).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_notice_send).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.ll_notice_receive).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_notice_send).visibility = View.GONE
            getAnnoReceive(1)
        }
        requireView().findViewById<Button>(R.id.btn_notice_send).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn_notice_receive).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_notice_send).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.ll_notice_receive).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_notice_send).visibility = View.VISIBLE
            getAnnoSelfList(1)
        }
        // Opens NoticeAddActivity with OPEN_TYPE set to TYPE_ANNO.
        requireView().findViewById<TextView>(R.id.tv_common_right).setOnClickListener {
            val intent = Intent(mContext, NoticeAddActivity::class.java)
            intent.putExtra(NoticeAddActivity.OPEN_TYPE, NoticeAddActivity.TYPE_ANNO)
            startActivity(intent)
        }
        // Received is the default tab: it is fetched, then its section is shown. The buttons'
        // enabled states are left as they are.
        getAnnoReceive(1)

        requireView().findViewById<LinearLayout>(R.id.ll_notice_receive).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_notice_send).visibility = View.GONE
    }

    /**
     * Each return to visibility sets the listeners again and fetches page 1 again, replacing the
     * list contents.
     */
    override fun onUserVisible() {
        if (AppConfig.APP_TEACHER_CLIENT)
            initTeacherView()
        else
            initStudentView()
    }

    /**
     * Requests one page of pageSize 100. With pageNum 1 that is the first 100 items. accountType
     * is "2" on the teacher client and "1" otherwise. The reply arrives in getNoticeSuccess.
     */
    private fun getAnnoList(pageNum: Int) {
        val params = LinkedHashMap<String, String>()
        params["uID"] = PreferencesUtil.getString("USERID")
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "100"
        params["aType"] = "2"
        params["accountType"] = if (AppConfig.APP_TEACHER_CLIENT) "2" else "1"
        mPresenter?.getNotices(params)
    }

    /**
     * Keyed by userId rather than uID. The reply arrives in getNoticeOfSelfSuccess and fills the
     * sent list.
     */
    private fun getAnnoSelfList(pageNum: Int) {
        val params = LinkedHashMap<String, String>()
        params["userId"] = PreferencesUtil.getString("USERID")
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "100"
        params["aType"] = "2"
        mPresenter?.getNoticesOfSelf(params)
    }

    /**
     * Keyed by the stored TEACHER_ID with accountType fixed at "2". The reply arrives in
     * getNoticeOfReceiveSuccess.
     */
    private fun getAnnoReceive(pageNum: Int) {
        val params = LinkedHashMap<String, String>()
        params["id"] = PreferencesUtil.getString("TEACHER_ID")
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = "100"
        params["aType"] = "2"
        params["accountType"] = "2"
        mPresenter?.getNoticeOfReceive(params)
    }

    /**
     * A null list leaves the earlier data and adapter as they were. Otherwise the field and the
     * adapter are set together so click positions still match.
     */
    override fun getNoticeSuccess(data: NoticeBean) {
        if (data.list != null) {
            mReceiveData = data.list
            mAdapter?.update(data!!.list, true)
        }
    }

    override fun getNoticeOfSelfSuccess(data: NoticeBean) {
        if (data.list != null) {
            mSendData = data.list
            mSendAdapter?.update(data!!.list, true)
        }
    }

    /**
     * Fills the same received list as getNoticeSuccess, so the most recent reply from either
     * request is what the list shows.
     */
    override fun getNoticeOfReceiveSuccess(data: NoticeBean) {
        if (data.list != null) {
            mReceiveData = data.list
            mAdapter?.update(data!!.list, true)
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_notice
    }

    /**
     * Returns null, so this fragment supplies no loading status view.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * The first-visibility and invisibility hooks do nothing here. All refreshing happens in
     * onUserVisible.
     */
    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
