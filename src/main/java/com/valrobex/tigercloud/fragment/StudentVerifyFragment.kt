/*
 * Collects a school, grade and class for a named student through three chained pickers, then asks
 * the presenter for matching student codes. Picking a school calls the presenter for grades, and
 * getGradeListSuccess stores them sorted. Picking a grade does the same for classes through
 * getClassesListSuccess. Choosing a higher level clears the ids below it, so each lower level must
 * be picked again. On commit the ids are checked in order, and a successful lookup opens
 * StudentCodeFragment in the common container.
 */
package com.valrobex.tigercloud.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.SchoolOfSearch
import com.valrobex.tigercloud.bean.StudentCode
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.StudentVerifyContract
import com.valrobex.tigercloud.mvp.model.StudentVerifyModel
import com.valrobex.tigercloud.mvp.presenter.StudentVerifyPresenter
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

class StudentVerifyFragment : BaseFragment<StudentVerifyPresenter, StudentVerifyModel>(), StudentVerifyContract.View {

    companion object {
        val TAG: String = StudentVerifyFragment::class.java.simpleName

        /**
         * The title, student name and school list are written straight into fields; the Bundle
         * attached as arguments stays empty.
         */
        fun getInstance(title: String, studentName: String, schoolList: List<SchoolOfSearch>): StudentVerifyFragment {
            val newFragment = StudentVerifyFragment()
            newFragment.arguments = Bundle()
            newFragment.mTitle = title
            newFragment.studentName = studentName
            newFragment.schoolList = schoolList
            return newFragment
        }
    }

    /**
     * Builds the activity component from the static application component, not from the parameter,
     * and injects into this fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    private var mTitle: String? = null  // 页面标题

    /**
     * An empty id means that level has not been chosen; verifyStudent and onUserVisible both test
     * for emptiness, not the name fields.
     */
    private var studentName: String = ""
    private var schoolId: String = ""
    private var gradeId: String = ""
    private var classesId: String = ""
    private var schoolName: String = ""
    private var gradeName: String = ""
    private var classesName: String = ""

    /**
     * Set by getInstance and read with !! by the school click listener, so the fragment expects it
     * to be supplied through that factory.
     */
    private var schoolList: List<SchoolOfSearch>? = null // 所有的学校
    /**
     * Null stands for either nothing loaded yet or an empty reply; the grade picker returns early
     * in both cases.
     */
    private var gradeList: List<GradeMsg>? = null   // 所有的年级
    private var classesList: List<ClassesMsg>? = null // 所有的班级

    override fun startFragmentEvents() {
        initView()
    }

    /**
     * Writes the chosen names back into their TextViews when the fragment is shown again. A level
     * is written only if its id is non-empty, so a cleared grade or class keeps the "please
     * select" text.
     */
    override fun onUserVisible() {
        if(!TextUtils.isEmpty(schoolId)) {
            requireView().findViewById<TextView>(R.id.tv_student_school).text = schoolName
        }
        if (!TextUtils.isEmpty(gradeId)) {
            requireView().findViewById<TextView>(R.id.tv_student_grade).text = gradeName
        }
        if (!TextUtils.isEmpty(classesId)) {
            requireView().findViewById<TextView>(R.id.tv_student_classes).text = classesName
        }
    }

    override fun onUserInvisible() {
        
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    /**
     * 初始化组件
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle  // 设置页面标题
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        requireView().findViewById<TextView>(R.id.tv_student_name).text = studentName

        // 选择学校
        requireView().findViewById<TextView>(R.id.tv_student_school).setOnClickListener {
            showSchoolPicker(schoolList!!)
        }

        // 选择年级
        requireView().findViewById<TextView>(R.id.tv_student_grade).setOnClickListener {
            showGradePicker()
        }

        // 选择班级
        requireView().findViewById<TextView>(R.id.tv_student_classes).setOnClickListener {
            showClassesPicker()
        }

        requireView().findViewById<Button>(R.id.btn_commit).setOnClickListener{
            verifyStudent()
        }
    }

    /**
     * 学生验证
     *
     * 如果信息不完整则提示补充，反之，如果信息完整则请求学生验证
     */
    private fun verifyStudent() {
        // Checks run from top to bottom, so only the first missing level is reported. With a
        // school chosen and no grade or class, the user sees only the grade prompt.
        when {
            TextUtils.isEmpty(schoolId) -> ToastUtils.makeShortToast("请选择学生所就读学校")
            TextUtils.isEmpty(gradeId) -> ToastUtils.makeShortToast("请选择学生所在年级")
            TextUtils.isEmpty(classesId) -> ToastUtils.makeShortToast("请选择学生所在班级")
            else -> {
                // The dialog is dismissed in getStudentCodeByInfoSuccess.
                showDialogLoading("验证中")
                mPresenter?.getStudentCodeByInfo(studentName, schoolId, gradeId, classesId)
            }
        }
    }

    /**
     * 显示选择学校的界面
     */
    private fun showSchoolPicker(schools: List<SchoolOfSearch>) {
        val pickerView = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { i, _, _, _ ->
                    schoolId = schools[i].scID
                    schoolName = schools[i].scName
                    requireView().findViewById<TextView>(R.id.tv_student_school).text = schoolName
                    // Picking a school, even the same one again, clears the grade and class ids
                    // and reloads grades.
                    getGradeList(schoolId)  // 选择完学校后请求年级数据
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("请选择学校")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build<String>()
        // Names are mapped in list order, so wheel position i lines up with schools[i] in the
        // listener.
        pickerView.setPicker(schools.map { it.scName })
        pickerView.show()
    }

    /**
     * 请求获取该学校拥有的年级列表
     */
    private fun getGradeList(schoolId: String) {
        showDialogLoading("加载中")
        // 清除选择后的界面显示
        requireView().findViewById<TextView>(R.id.tv_student_grade).text = getString(R.string.str_please_select)
        requireView().findViewById<TextView>(R.id.tv_student_classes).text = getString(R.string.str_please_select)

        // Once cleared, verifyStudent refuses to submit until a grade and class are picked again
        // for the new school.
        gradeId = ""
        classesId = ""

        mPresenter?.getGradeList(schoolId)
    }


    override fun getGradeListSuccess(data: List<GradeMsg>) {
        dismissDialogLoading()
        if(data.isNotEmpty()) {
            // levelID is parsed as an Int, so "2" sorts before "10"; as strings "10" would come
            // first. A non-numeric id makes toInt throw.
            gradeList = data.sortedBy { it.levelID.toInt() }    // 对于年级按照其级别ID进行排序
        } else {
            gradeList = null
        }
    }

    /**
     * 显示选择年级的界面
     */
    private fun showGradePicker() {
        // With no grades loaded, tapping the grade field does nothing and shows no message.
        if(gradeList == null || gradeList!!.isEmpty()) return
        val pickerView = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { i: Int, _: Int, _: Int, _: View ->
                    gradeId = gradeList!![i].gradeID
                    gradeName = gradeList!![i].gradeName
                    requireView().findViewById<TextView>(R.id.tv_student_grade).text = gradeName
                    // Clears the class choice and requests the classes for the grade just picked.
                    getClassesList(gradeId)
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("请选择年级")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build<String>()
        // The names come from the sorted gradeList, which matches the order indexed in the
        // listener above.
        pickerView.setPicker(gradeList!!.map { it.gradeName })
        pickerView.show()
    }

    /**
     * 通过年级的Id获取所有的班级列表
     */
    private fun getClassesList(gradeId: String) {
        // 清除选择后的界面显示
        requireView().findViewById<TextView>(R.id.tv_student_classes).text = getString(R.string.str_please_select)
        // Only the class id is cleared here; the school and grade stay as picked.
        classesId = ""
        showDialogLoading("加载中")
        mPresenter?.getClassesList(gradeId)
    }

    override fun getClassesListSuccess(data: List<ClassesMsg>) {
        dismissDialogLoading()
        if(data.isNotEmpty()) {
            // Sorted numerically by classID, the same way grades use levelID; a non-numeric
            // classID makes toInt throw.
            classesList = data.sortedBy { it.classID.toInt() }  // 对班级进行排序
        } else {
            classesList = null
        }
    }

    /**
     * 显示选择班级的界面
     */
    private fun showClassesPicker() {
        // Without loaded classes, such as before a grade is picked, tapping the class field does
        // nothing.
        if(classesList == null || classesList!!.isEmpty()) return
        val pickerView = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { i: Int, _: Int, _: Int, _: View ->
                    classesId = classesList!![i].classID
                    classesName = classesList!![i].className
                    requireView().findViewById<TextView>(R.id.tv_student_classes).text = classesName
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("请选择班级")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build<String>()
        pickerView.setPicker(classesList!!.map { it.className })
        pickerView.show()
    }

    /**
     * 跳转到学生选择编码的界面
     */
    override fun getStudentCodeByInfoSuccess(data: List<StudentCode>) {
        dismissDialogLoading()
        // The codes are handed over as a mutable copy. On return, onUserVisible restores the
        // chosen names.
        replaceFragmentWithStack(StudentCodeFragment.getInstance("学生编码", data.toMutableList()),
                R.id.fl_common_container, StudentCodeFragment.TAG)
    }


    /**
     * No status view is supplied, so loading is shown only through the dialogs.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun getContentViewLayoutId(): Int = R.layout.fragment_student_verify

}
