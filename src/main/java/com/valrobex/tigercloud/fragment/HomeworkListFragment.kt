/*
 * Lists homework for the signed-in teacher or student and opens a detail screen when a row is
 * tapped. startFragmentEvents runs initView, which sets the title, adapter and click handlers. It
 * then asks the presenter for page 1 with up to 100 items, keyed by teacherID or studID from
 * preferences. Each success callback refreshes mAdapter and stores the same list in mList, and the
 * item click handler indexes mList to find the homework id to open. On the teacher client a header
 * button also opens the add-homework screen.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.HomeworkListAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.HomeworkOfList
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.HomeworkListContract
import com.valrobex.tigercloud.mvp.model.HomeworkListModel
import com.valrobex.tigercloud.mvp.presenter.HomeworkListPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

/**
 * 作业列表
 */
class HomeworkListFragment : BaseFragment<HomeworkListPresenter, HomeworkListModel>(), HomeworkListContract.View {

    private var mAdapter: HomeworkListAdapter? = null
    private var mTitle: String? = null
    /**
     * Holds the last non-null list from either callback; until the first result arrives, row taps
     * do nothing.
     */
    private var mList: List<HomeworkOfList.Homework>? = null

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * The visibility hooks do nothing; the list loads once, from startFragmentEvents.
     */
    override fun onFirstUserInvisible() {}
    override fun onFirstUserVisible() {}
    override fun onUserVisible() {}
    override fun onUserInvisible() {}

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_homework
    }

    override fun startFragmentEvents() {
        initView()
        // One request for page 1 with page size 100, so at most 100 entries are fetched; this
        // class asks for no further pages.
        getHomeworkList(1, 100)
    }

    private fun initView() {

        // The send-homework button is shown only on the teacher client; tapping it stacks
        // HomeworkAddFragment in the common container.
        view!!.findViewById<TextView>(R.id.tv_send_homework).setVisibility(if (AppConfig.APP_TEACHER_CLIENT) View.VISIBLE else View.GONE)

        view!!.findViewById<TextView>(R.id.tv_send_homework).setOnClickListener {
            val instance = HomeworkAddFragment.getInstance("发布作业")
            replaceFragmentWithStack(instance, R.id.fl_common_container, HomeworkAddFragment.TAG)
        }

        view!!.findViewById<ImageButton>(R.id.btn_homework_list_back).setOnClickListener { AppManager.finishActivity(activity!!) }

        // The title set by getInstance is used first; the bundle's "title" entry is read only
        // while the field is still null.
        if (mTitle == null) mTitle = arguments?.getString("title")
        view!!.findViewById<TextView>(R.id.tv_homework_list_title).setText(mTitle)
        mAdapter = HomeworkListAdapter(mContext)
        view!!.findViewById<ListView>(R.id.lv_homework).setAdapter(mAdapter)
        // The tapped position indexes mList directly, which works because the callbacks fill mList
        // and the adapter from the same data.list.
        view!!.findViewById<ListView>(R.id.lv_homework).setOnItemClickListener { parent, view, position, id ->
            if (mList != null) {
                val instance = HomeworkFragment.getInstance("作业详情", mList!![position].homeworkID)
                replaceFragmentWithStack(instance, R.id.fl_common_container, HomeworkFragment.TAG)
            }
        }
    }

    /**
     * 获取作业列表
     */
    private fun getHomeworkList(pageNum: Int, pageSize: Int) {
        // The paging keys go in first, then the role's id, in insertion order.
        var map: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
        map.put("pageNum", pageNum.toString())
        map.put("pageSize", pageSize.toString())
        if (AppConfig.APP_TEACHER_CLIENT) {
            map.put("teacherID", PreferencesUtil.getString("TEACHER_ID"))
            mPresenter?.getHomeworkByTh(map)
        } else {
            map.put("studID", PreferencesUtil.getString("STUDENT_ID"))
            mPresenter?.getHomeworkBySt(map)
        }
    }

    /**
     * With a null list the adapter is cleared, but mList keeps its earlier value.
     */
    override fun getHomeworkByThSuccess(data: HomeworkOfList) {
        if (data?.list != null) {
            mAdapter?.update(data.list, true)
            mList = data.list
        } else {
            mAdapter?.clear()
        }
    }

    override fun getHomeworkByStSuccess(data: HomeworkOfList) {
        if (data?.list != null) {
            mAdapter?.update(data.list, true)
            mList = data.list
        } else {
            mAdapter?.clear()
        }
    }

    companion object {
        val TAG: String = HomeworkListFragment::class.java.simpleName

        /**
         * 获取HomeworkListFragment
         *
         * @return HomeworkListFragment
         */
        fun getInstance(title: String): HomeworkListFragment {
            val fragment = HomeworkListFragment()
            val bundle = Bundle()
            // This "title" key must match the one initView reads as a fallback.
            bundle.putString("title", title)
            fragment.arguments = bundle
            // The title is read back in initView for the header text. It is also kept in the
            // arguments bundle.
            fragment.mTitle = title
            return fragment
        }
    }
}
