/*
 * Shows the current user's students in a list and offers navigation back out of the activity or on
 * to the list of unbound students. initView fills the title, sets up the adapter and buttons, then
 * asks the presenter for the students of the user id stored in preferences. The answer comes back
 * through getStudentListSuccess. There the adapter is refreshed and, for a non-empty list, the
 * first student's id and school id become defaults in preferences if none are set yet. The local
 * student table is also cleared and refilled from the list inside an Rx flowable.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.StudentListAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.StudentBean
import com.valrobex.tigercloud.mvp.contract.StudentListContract
import com.valrobex.tigercloud.mvp.model.StudentListModel
import com.valrobex.tigercloud.mvp.presenter.StudentListPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.RxJava2Helper
import com.valrobex.tigercloud.utils.StatusBarHelper
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.fragment_student_list.*

class StudentListFragment : BaseFragment<StudentListPresenter, StudentListModel>(), StudentListContract.View {

    companion object {
        val TAG: String = StudentListFragment::class.java.simpleName
        /**
         * The title is stored directly on the instance rather than in the empty argument bundle,
         * and initView copies it into the title view.
         */
        fun getInstance(title: String): StudentListFragment {
            val fragment = StudentListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }


    // No multi-state view is supplied for this screen, so it does not switch between loading and
    // content states itself.
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    private var mTitle: String? = null
    private var mAdapter: StudentListAdapter? = null

    // The activity component is built from the application-wide component held by
    // TigerApplication, not from the parameter passed in, and then injects this fragment.
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {

        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun startFragmentEvents() {

        initView()
    }

    private fun initView() {
        tv_common_title.text = mTitle

        // The adapter is given the fragment manager, which the !! requires to be attached at this
        // point.
        mAdapter = StudentListAdapter(mContext, fragmentManager!!)
        lv_student_list.adapter = mAdapter
        btn_bar_back.setOnClickListener {
            // Back finishes the whole hosting activity through AppManager instead of popping a
            // fragment.
            AppManager.finishActivity(activity!!)
        }
        // The unbound list replaces this screen in the shared container and goes onto the back
        // stack, so pressing back returns here.
        btn_add_student.setOnClickListener {
            val studentUnbindListFragment = StudentUnbindListFragment.getInstance("未绑定列表")
            replaceFragmentWithStack(studentUnbindListFragment,
                R.id.fl_common_container,
                StudentUnbindListFragment.TAG
            )
        }
        getStudent()
    }

    // The user id is read under "USERID", and the presenter delivers its result to
    // getStudentListSuccess.
    private fun getStudent() {
        val userId = PreferencesUtil.getString("USERID")
        mPresenter?.getStudentList(userId)
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
        // The status bar is reset to white every time the fragment becomes visible, since other
        // screens may have changed it.
        StatusBarHelper.setStatusBar(activity!!, false, false)
        StatusBarHelper.setStautsBarColor(activity!!, ContextCompat.getColor(mContext, R.color.color_white), 0)
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_student_list
    }
    override fun getStudentListSuccess(data: List<Student>) {
        mAdapter?.update(data, true)
        // An empty list leaves both the stored defaults and the local database untouched.
        if (data.isNotEmpty()) {
            val studentId = PreferencesUtil.getString("STUDENT_ID")
            val schoolId = PreferencesUtil.getString("SCHOOL_ID")
            // A default is only filled in when missing; an existing STUDENT_ID is kept even if
            // that student is absent from the new list.
            if (TextUtils.isEmpty(studentId)) {
                PreferencesUtil.saveValue("STUDENT_ID", data[0].studID)
            }
            if (TextUtils.isEmpty(schoolId)) {
                PreferencesUtil.saveValue("SCHOOL_ID", data[0].scID.toString())
            }
            // Replace the locally cached students with the fetched list
            val subscribe = RxJava2Helper.getFlowable {
                // Deleting everything before inserting makes the table mirror exactly the fetched
                // list.
                val studentDao = AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao
                studentDao.deleteAll()
                for (student in data) {
                    val studentBean = StudentBean().also {
                        // Flags are decoded from string codes. For attendanceType, isAdmission,
                        // isBus and isDetention only "1" gives true, while faceQualified is true
                        // for any value other than "0", null included.
                        it.hasCard = student.attendanceType == "1"
                        it.className = student.className
                        it.imgID = student.imgID
                        it.imgURL = student.imgURL
                        it.parentEnable = student.isAdmission == "1"
                        it.isBus = student.isBus == "1"
                        it.isDetention = student.isDetention == "1"
                        it.faceQualified = student.isQualified != "0"
                        it.schoolId = student.scID.toString()
                        it.schoolName = student.scName
                        it.studentId = student.studID
                        it.studentName = student.studName
                    }
                    studentDao.insert(studentBean)
                }
            }.subscribe {

            }
            if (subscribe.isDisposed) {

            }
        }
    }


}
