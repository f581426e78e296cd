/*
 * Asks for a student name and looks up the schools that match it, then opens a student
 * verification screen. Dagger injection through the activity component supplies this fragment's
 * dependencies. The commit button stores the trimmed name in studentName and asks mPresenter for
 * the school list. getSchoolListSuccess then uses that stored name with the returned list. The
 * title comes from getInstance and is shown in initView.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.SchoolOfSearch
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.SearchSchoolContract
import com.valrobex.tigercloud.mvp.model.SearchSchoolModel
import com.valrobex.tigercloud.mvp.presenter.SearchSchoolPresenter
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

class SearchSchoolByNameFragment : BaseFragment<SearchSchoolPresenter, SearchSchoolModel>(), SearchSchoolContract.View {

    private var mTitle: String? = null
    /**
     * Set only in the commit click handler. getSchoolListSuccess reads it, so a result must never
     * arrive before a commit, or an uninitialised-property exception is thrown.
     */
    private lateinit var studentName: String

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

        // Builds the activity component on top of the application's component and injects this
        // fragment.
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_common_title).text = mTitle

        view!!.findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            // Pops only the top entry, returning to the previous screen.
            fragmentManager?.popBackStack()
        }

        view!!.findViewById<Button>(R.id.btn_commit_name).setOnClickListener {

            // Trimming means an input of only spaces becomes "" and is rejected by searchSchool.
            studentName = view!!.findViewById<EditText>(R.id.et_name).text.toString().trim()

            searchSchool(studentName)
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_search_school_by_name

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    /**
     * 加载学校列表成功
     */
    override fun getSchoolListSuccess(data: List<SchoolOfSearch>) {
        // An empty list shows a "student not found" toast and stays on this screen.
        if (!data.isEmpty()) {

            // Pushes the verification screen with the title, name and list into
            // fl_common_container, on the back stack, so back returns here.
            replaceFragmentWithStack(StudentVerifyFragment.getInstance("学生信息验证", studentName, data), R.id.fl_common_container, StudentVerifyFragment.TAG)

        } else {
            ToastUtils.makeShortToast("不存在该学生！")
        }
    }

    /**
     * 首次可见
     */
    override fun onFirstUserVisible() {
    }

    /**
     * Fragment可见
     */
    override fun onUserVisible() {
    }

    /**
     * Fragment不可见
     */
    override fun onUserInvisible() {
    }

    /**
     * 首次不可见
     */
    override fun onFirstUserInvisible() {

    }

    private fun searchSchool(studentName: String) {

        // TextUtils.isEmpty is true for null or zero length. For example, "  " trims to "", shows
        // the toast and sends no request.
        if (TextUtils.isEmpty(studentName)) {
            ToastUtils.makeShortToast("学生姓名不能为空！")
        } else {
            // If mPresenter is null, the click silently does nothing.
            mPresenter?.getSchoolList(studentName)
        }
    }

    companion object {

        val TAG: String = SearchSchoolByNameFragment::class.java.simpleName

        /**
         * The title is kept in a field, not in the empty Bundle attached as arguments.
         */
        fun getInstance(title: String): SearchSchoolByNameFragment {
            val fragment = SearchSchoolByNameFragment()
            val args = Bundle()
            fragment.arguments = args
            fragment.mTitle = title
            return fragment
        }
    }
}
