/*
 * Looks up a student by the typed code, binds that student to the account, and then makes sure the
 * student's school has a row in the local Room table before leaving the screen. Input goes from
 * the search field through searchStudent to the presenter, and getStudentMsgSuccess fills the
 * result card and records studentId and schoolId for bindStudent and bindStudentSuccess to use. A
 * bind with status "2000" starts a school lookup. Its callback reads the school row, and if that
 * read reports an error it builds a SchoolBean from the response and inserts it. The fragment pops
 * the back stack only after the row is found or inserted, and pops every entry when it was opened
 * from search.
 */
package com.valrobex.tigercloud.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.StudentMsgByCode
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.SchoolBean
import com.valrobex.tigercloud.mvp.contract.StudentAddContract
import com.valrobex.tigercloud.mvp.model.StudentAddModel
import com.valrobex.tigercloud.mvp.presenter.StudentAddPresenter
import com.valrobex.tigercloud.utils.RxJava2Helper
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_student_add.*

class StudentAddFragment : BaseFragment<StudentAddPresenter, StudentAddModel>(), StudentAddContract.View {
    // True while the search field holds text, and read at click time to decide whether the top
    // button searches or pops the back stack.
    private var isSearch = false
    private var mTitle: String? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    // Cleared on each new search and set only in getStudentMsgSuccess, so bindStudent refuses to
    // run until a lookup has succeeded.
    private var studentId = ""
    // getInstance sets this before the view exists, and searchStudent later overwrites it with the
    // trimmed input with its whitespace removed.
    private var studentCode = ""
    // School of the last student found, sent as a string to the school lookup once a bind
    // succeeds.
    private var schoolId = 0
    // When true, the get-code hint is hidden and a successful bind pops every back stack entry
    // instead of one.
    var fromSearch = false

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        // Drops any earlier lookup result, so an old id is not bound after the fragment's views
        // are set up again.
        studentId = ""
        et_search_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 重置搜索结果的状态
                ll_search_result.visibility = View.GONE
                // Every edit hides the result card; text in the field turns the button into
                // search, and an empty field turns it into cancel.
                if (s.toString().isNotEmpty()) {
                    isSearch = true
                    tv_search_student.text = getString(R.string.str_search)
                } else {
                    isSearch = false
                    tv_search_student.text = getString(R.string.str_cancel)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // 设置搜索按钮键盘回车
        et_search_code.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            searchStudent()
            // Returning true marks any editor action as handled, whatever actionId it carries.
            return@OnEditorActionListener true
        })
        tv_search_student.clickWithTrigger(3000) {
            if (isSearch) {
                searchStudent()
            } else {
                fragmentManager?.popBackStack()
            }
        }
        btn_commit_add.clickWithTrigger(3000) {
            // 添加学生
            bindStudent()
        }
        btn_to_back.setOnClickListener {
            ll_search_result.visibility = View.GONE
            fragmentManager?.popBackStack()
        }
        setTextView()
        // Auto-search needs both a code passed in and fromSearch; setText also fires the watcher,
        // which sets isSearch to true.
        if (studentCode.isNotEmpty() && fromSearch) {
            et_search_code.setText(studentCode)
            searchStudent()
        }
    }

    /**
     * 设置获取学生编码的提示
     */
    private fun setTextView() {
        val name = getString(R.string.str_get_student_no_code)
        val spannableName = SpannableString(name)
        val styledName = SpannableStringBuilder(spannableName)
        // Colouring starts at index 7 and runs to the end, so the resource string must have at
        // least seven characters or setSpan throws; with EXCLUSIVE_INCLUSIVE, text appended at the
        // end would also turn red.
        styledName.setSpan(ForegroundColorSpan(Color.RED), 7, styledName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_get_code.text = styledName
        tv_get_code.visibility = if (fromSearch) View.INVISIBLE else View.VISIBLE
        tv_get_code.setOnClickListener {
            replaceFragmentWithStack(SearchSchoolByNameFragment.getInstance("学生查询"), R.id.fl_common_container, SearchSchoolByNameFragment.TAG)
        }
    }

    /**
     * 搜索学生信息
     */
    private fun searchStudent() {
        hideSoft()
        // 搜索学生
        studentId = ""
        studentCode = et_search_code.text.toString().trim()
        // An empty or blank field stops here with a toast and leaves studentId empty.
        if (TextUtils.isEmpty(studentCode)) {
            ToastUtils.makeShortToast("请输入学生编码！")
            return
        } else {
            // Inner whitespace is stripped as well, for example " 12 34 " becomes "12 34" after
            // trim and then "1234".
            studentCode = studentCode.replace("\\s".toRegex(), "")
        }
        mPresenter?.getStudentMsg(studentCode)
        // The dialog is shown after the request goes out; the success callbacks are the ones that
        // dismiss it.
        showDialogLoading("查找中")


    }

    /**
     * 搜索学生回调
     */
    override fun getStudentMsgSuccess(data: StudentMsgByCode) {
        dismissDialogLoading()
        ll_search_result.visibility = View.VISIBLE
        tv_search_name.text = data.studName
        tv_search_grade.text = java.lang.String.format(getString(R.string.str_search_student_grade), data.gradeName)
        tv_search_class.text = java.lang.String.format(getString(R.string.str_search_student_class), data.className)
        tv_search_code.text = java.lang.String.format(getString(R.string.str_search_student_code), data.studCode)
        // Storing the id here is what lets bindStudent proceed.
        this.studentId = data.studID
        this.schoolId = data.scID
    }

    /**
     * 绑定学生调接口
     */
    private fun bindStudent() {
        // Guards against binding before a successful lookup, since studentId is empty until then.
        if (TextUtils.isEmpty(studentId)) {
            ToastUtils.makeShortToast("学生信息有误")
            return
        }
        mPresenter?.bindStudent(studentId)
        showDialogLoading("绑定中")
    }

    /**
     * 绑定学生回调
     */
    override fun bindStudentSuccess(data: BaseResponse<Any>) {

        ll_search_result.visibility = View.GONE
        // Only the status string "2000" counts as success, and the loading dialog stays up until
        // getSchoolMsgSuccess dismisses it.
        if (data.resultStatusCode == "2000") {
            mPresenter?.getSchoolMsg(schoolId.toString())
        } else {
            // Falls back to a fixed message when the response has no resultMessage.
            val str = data.resultMessage
                    ?: "绑定学生失败！"
            ToastUtils.makeTopToast(activity!!, str, false)
            dismissDialogLoading()

        }
    }

    companion object {
        val TAG: String = StudentAddFragment::class.java.simpleName

        /**
         * The values are assigned straight to the instance's fields, and the arguments Bundle
         * carries none of them.
         */
        fun getInstance(
                title: String,
                studentCode: String,
                fromSearch: Boolean
        ): StudentAddFragment {
            val fragment = StudentAddFragment()
            val args = Bundle()
            fragment.arguments = args
            fragment.mTitle = title
            fragment.studentCode = studentCode
            fragment.fromSearch = fromSearch
            return fragment
        }
    }

    // Returning null means this screen supplies no multi-state view for loading.
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_student_add
    }


    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserInvisible() {
    }

    /**
     * 获取学校信息回调
     */
    override fun getSchoolMsgSuccess(data: SchoolMsg) {
        //更新Room
        val s = AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao.findBySchoolId(data.scID.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ schoolBean ->
                    //更新room数据完毕
                    ToastUtils.makeTopToast(activity!!, "绑定学生成功！", true);
                    // Reached when the school row is found, and this path writes nothing to the
                    // table; it only shows the toast and navigates.
                    if (fromSearch)
                        // With a null name POP_BACK_STACK_INCLUSIVE pops every back stack entry,
                        // not just this fragment.
                        fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    else
                        fragmentManager?.popBackStack()
                }) { e ->
                    //数据库中没有数据
                    val bean = SchoolBean()
                    // The error branch is taken as a missing row, so a fresh SchoolBean is filled
                    // from the server response.
                    bean.schoolId = data.scID
                    bean.schoolName = data.scName
                    bean.schoolCode = data.scCode
                    // An attendanceType of "1" gives hasCard true; any other value, null included,
                    // gives false, and isAdmission maps to parentEnable the same way.
                    bean.hasCard = data.attendanceType == "1"
                    bean.parentEnable = data.isAdmission == "1"
                    bean.flag = data.flag
                    bean.type = data.type
                    bean.schoolStatus = data.status
                    bean.temperature = data.temperature
                    // A missing sharpness or faceScore falls back to the AppConfig default turned
                    // into a string.
                    if (data.sharpness != null) {
                        bean.sharpness = data.sharpness
                    } else {
                        bean.sharpness = "" + AppConfig.FACE_SHARPNESS
                    }
                    if (data.faceScore != null) {
                        bean.faceScore = data.faceScore
                    } else {
                        bean.faceScore = "" + AppConfig.FACE_SCORE
                    }
                    // mapParams JSON is parsed into a Position; if either corner is absent, its
                    // latitude and longitude stay null.
                    if (data.mapParams != null && !TextUtils.isEmpty(data.mapParams)) {
                        //地图的坐标点
                        val gson = Gson()
                        val position = gson.fromJson(data.mapParams, SchoolMsg.Position::class.java)
                        if (position != null) {
                            bean.southWestLat = position.southWest?.lat
                            bean.southWestLng = position.southWest?.lng
                            bean.northEastLat = position.northEast?.lat
                            bean.northEastLng = position.northEast?.lng
                        }
                    }
                    //插入room数据
                    val disposable = RxJava2Helper.getFlowable {
                        // The insert runs through RxJava2Helper.getFlowable, and the toast and
                        // navigation wait for its emission.
                        AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao.insert(bean)
                    }.subscribe {
                        //插入数据完毕
                        ToastUtils.makeTopToast(activity!!, "绑定学生成功！", true);
                        if (fromSearch)
                            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        else
                            fragmentManager?.popBackStack()
                    }
                    disposable.isDisposed
                }
        s.isDisposed
        // The read is subscribed on the io scheduler, so the dialog closes here before either
        // database callback has run.
        dismissDialogLoading()
    }
}
