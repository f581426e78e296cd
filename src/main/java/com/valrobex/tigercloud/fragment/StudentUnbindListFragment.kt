/*
 * Lists the students not yet bound to the logged-in phone number, taken from the USERNAME
 * preference, and leads on to StudentAddFragment. The list is fetched after setup and again each
 * time the fragment becomes visible. getStudentUnbindListSuccess then either replaces studentList
 * and preselects its first entry, or, when nothing is unbound, pops this screen and opens the add
 * screen directly. studentList is the shared selection state: row clicks leave one entry checked,
 * and the next button opens the add screen with that entry's code.
 */
package com.valrobex.tigercloud.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.AdapterView
import android.widget.ListView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.StudentUnbindAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.UnbindStudent
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.StudentUnbindListContract
import com.valrobex.tigercloud.mvp.model.StudentUnbindListModel
import com.valrobex.tigercloud.mvp.presenter.StudentUnbindListPresenter
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.fragment_student_unbind_list.*

class StudentUnbindListFragment : BaseFragment<StudentUnbindListPresenter, StudentUnbindListModel>(), StudentUnbindListContract.View {

    companion object {
        val TAG: String = StudentUnbindListFragment::class.java.simpleName
        /**
         * The title is kept on the instance rather than in the empty argument bundle, and initView
         * shows it.
         */
        fun getInstance(title: String): StudentUnbindListFragment {
            val fragment = StudentUnbindListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    // Supplies the layout's status view, which is used for the loading and content states below.
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return multiplestatusview
    }

    private var mTitle: String? = null

    private var mAdapter: StudentUnbindAdapter? = null
    // Holds the USERNAME preference and is reread before every fetch.
    private var phone: String = ""
    // Holds the rows the adapter shows together with each row's isCheck flag, and is replaced
    // wholesale on each non-empty result.
    private var studentList = mutableListOf<UnbindStudent>()

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun startFragmentEvents() {

        initView()
        // Fetches once after the views exist, while onUserVisible refetches whenever the fragment
        // is shown again.
        phone = PreferencesUtil.getString("USERNAME")
        getUnbindList(phone)
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
        phone = PreferencesUtil.getString("USERNAME")
        getUnbindList(phone)
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_student_unbind_list
    }

    private fun initView() {
        tv_common_title.text = mTitle
        val spannableString = SpannableString(getString(R.string.str_unbind_student_by_code))
        val spannableStringBuilder = SpannableStringBuilder(spannableString)
        // Highlight the hint text from the tenth character onward in red
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.RED),
            9, spannableStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv_code.text = spannableStringBuilder

        mAdapter = StudentUnbindAdapter(mContext)
        lv_unbind_list.adapter = mAdapter

        // Blocking descendant focus lets the row itself receive item clicks even when row views
        // contain focusable widgets.
        lv_unbind_list.descendantFocusability = ListView.FOCUS_BLOCK_DESCENDANTS
        lv_unbind_list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

            for (i in studentList.indices) {
                studentList[i].isCheck = i == position
            }
            // Invalidating makes the list redraw its rows with the new check flags.
            mAdapter?.notifyDataSetInvalidated()
        }

        btn_next.setOnClickListener {
            // Opens the add screen, with isSearch true, for each checked entry's code; after a
            // click or the preselect that is one entry.
            for (i in studentList) {
                if (i.isCheck) {
                    nextAction(i.code, true)
                }
            }
        }
        btn_bar_back.setOnClickListener {
            // Pops only this fragment, returning to whatever pushed it.
            fragmentManager?.popBackStack()
        }
        tv_code.setOnClickListener {
            // Tapping the highlighted hint opens the add screen with no code and isSearch false.
            nextAction("", false)
        }
    }

    private fun nextAction(code: String, isSearch: Boolean) {
        val studentAddFragment = StudentAddFragment.getInstance(
            "查找学生", code, isSearch
        )
        // The add screen goes onto the back stack in the shared container, so pressing back
        // returns to this list.
        replaceFragmentWithStack(studentAddFragment,
            R.id.fl_common_container,
            StudentAddFragment.TAG
        )
    }

    private fun getUnbindList(phone: String) {
        // Loading stays visible until a non-empty result switches the view to content.
        mMultipleStatusView?.showLoading()
        mPresenter?.getStudentUnbindList(phone)
    }

    override fun getStudentUnbindListSuccess(data: List<UnbindStudent>) {

        if (data.isNotEmpty()) {
            mMultipleStatusView?.showContent()
            // Only the list is copied, not its elements, so the same objects receive the isCheck
            // changes.
            studentList = data.toMutableList()
            // Preselecting the first row lets the next button work without a tap.
            studentList[0].isCheck = true
            mAdapter?.update(studentList, true)
        } else {
            // With no unbound students this screen is removed, so the user goes straight to the
            // add screen to enter a code.
            fragmentManager?.popBackStack()
            nextAction("", false)
        }
    }
}
