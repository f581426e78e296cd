/*
 * Runs a form where the user picks a grade and a class for a student, verifies the student and
 * then submits the card request. Grades are fetched when the view starts, and picking a grade
 * clears the class and fetches that grade's classes. The submit button opens a confirmation dialog
 * whose confirm button calls checkStudent. Each presenter callback starts the next request:
 * checkStudentSuccess fetches the school, getSchoolSuccess either calls reportCard or shows a
 * message, and reportCardSuccess opens the result screen. The selected IDs and indices live in
 * fields that every step reads.
 */
package com.valrobex.tigercloud.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.CheckStudentResponse
import com.valrobex.tigercloud.bean.ClassesMsg
import com.valrobex.tigercloud.bean.GradeMsg
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.StudentReportContract
import com.valrobex.tigercloud.mvp.model.StudentReportModel
import com.valrobex.tigercloud.mvp.presenter.StudentReportPresenter
import com.valrobex.tigercloud.utils.StatusBarHelper
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener

/**
 *@desc 信息验证
 */

class ReportCardFragment : BaseFragment<StudentReportPresenter, StudentReportModel>(), StudentReportContract.View {

    companion object {
        val TAG: String = ReportCardFragment::class.java.simpleName
        val STUDENT_ID = "STUDENT_ID"

        /**
         * All values are stored in fields and in the arguments Bundle, so they survive recreation.
         */
        fun getInstance(schoolName: String, schoolId: String, studentName: String, studentId: String, cardId: String): ReportCardFragment {
            val args = Bundle()
            args.putString("SCHOOL_NAME", schoolName)
            args.putString("SCHOOL_ID", schoolId)
            args.putString("STUDENT_NAME", studentName)
            args.putString(STUDENT_ID, studentId)
            args.putString("CARD_ID", cardId)
            val fragment = ReportCardFragment()
            fragment.arguments = args
            fragment.schoolName = schoolName
            fragment.schoolId = schoolId
            fragment.studentName = studentName
            fragment.studentId = studentId
            fragment.cardId = cardId
            return fragment
        }
    }

    var schoolName = ""
    private var schoolId = ""
    var studentName = ""
    private var studentId = ""
    private var cardId = ""
    /**
     * Empty means no grade has been chosen; the class row and the submit button check this before
     * they act.
     */
    private var gradeId = ""
    /**
     * Empty until showClass runs, and reset to empty whenever a new grade is chosen.
     */
    private var classId = ""

    /**
     * Null until getGradesSuccess runs; selectGrade sorts it in place, so the indices below refer
     * to the sorted order.
     */
    var gradeList: MutableList<GradeMsg>? = null
    var classList: MutableList<ClassesMsg>? = null
    private var gradeDialog: AlertDialog? = null
    private var classDialog: AlertDialog? = null

    /**
     * -1 means nothing is selected, and it is passed straight to setSingleChoiceItems as the
     * checked item. showCommitMsg uses these indices to read the names back, so they must stay in
     * step with gradeId and classId.
     */
    var gradeSelectIndex = -1
    var classSelectIndex = -1

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the component from TigerApplication.mApplicationComponent; the
        // mApplicationComponent parameter is not used.
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build().inject(this)
    }

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        // Reloads every value from the arguments when a key is present, so a recreated fragment
        // whose fields were reset still has its IDs; a missing key keeps the current field value.
        arguments?.let {
            schoolName = it.getString("SCHOOL_NAME") ?: schoolName
            schoolId = it.getString("SCHOOL_ID") ?: schoolId
            studentName = it.getString("STUDENT_NAME") ?: studentName
            studentId = it.getString(STUDENT_ID) ?: studentId
            cardId = it.getString("CARD_ID") ?: cardId
        }
        requireView().findViewById<TextView>(R.id.tv_common_title).text = "信息验证"
        StatusBarHelper.setStatusBar(activity!!, false,false)
        StatusBarHelper.setStautsBarColor(activity!!, ContextCompat.getColor(mContext, R.color.color_white), 0)

        // Starts the grade fetch at once; until getGradesSuccess fills gradeList, tapping the
        // grade row only shows a toast.
        mPresenter?.getGrades(schoolId)

        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fragmentManager?.popBackStack()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_report_select_grade).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (gradeList.isNullOrEmpty()) {
                    ToastUtils.makeShortToast("获取年级失败")
                } else {
                    selectGrade()
                }
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.rl_report_select_class).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The class list depends on the grade, so a grade must be chosen before classes
                // can be opened.
                if (gradeId.isEmpty()) {
                    ToastUtils.makeShortToast("请先选择年级")
                } else {
                    // classList is also null while a class request is still pending after a grade
                    // change, so this toast can appear before the reply arrives.
                    if (classList.isNullOrEmpty()) {
                        ToastUtils.makeShortToast("获取班级级失败")
                    } else {
                        selectClass()
                    }
                }
            }
        })

        requireView().findViewById<Button>(R.id.btn_report_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Branches are checked in order, so with nothing chosen only the grade message
                // appears.
                when {
                    gradeId.isEmpty() -> ToastUtils.makeShortToast("请先选择年级")
                    classId.isEmpty() -> ToastUtils.makeShortToast("请先选择班级")
                    else -> {
                        showCommitMsg()
                    }
                }
            }
        })
    }

    private fun selectGrade() {
        val builder = AlertDialog.Builder(activity!!)
        val list = ArrayList<CharSequence>()
        // Sorts numerically by gradeID before the labels are built, so the labels and the selected
        // index follow the same order; for IDs "10", "2", "3" the order becomes 2, 3, 10, not the
        // string order. Each gradeID must parse as an Int or toInt throws.
        if (gradeList != null && gradeList!!.size > 1) {
            gradeList!!.sortBy { it.gradeID.toInt() }
        }
        gradeList?.forEach { list.add(it.gradeName) }
        val ss = list.toTypedArray()
        builder.setTitle("选择年级")
        // Passing gradeSelectIndex marks the earlier choice as checked when the dialog is
        // reopened.
        builder.setSingleChoiceItems(ss, gradeSelectIndex, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                // Tapping an item dismisses the dialog at once, so one tap both chooses and
                // closes.
                gradeDialog?.dismiss()
                gradeSelectIndex = which
                showGrade(which)
            }
        })
        gradeDialog = builder.create()
        gradeDialog?.show()
    }

    private fun showGrade(position: Int) {
        // position is an index into the sorted gradeList, the same order that selectGrade showed.
        requireView().findViewById<TextView>(R.id.tv_report_grade).text = gradeList!![position].gradeName
        gradeId = gradeList!![position].gradeID
        // Drops the old grade's classes, then asks the presenter for the new grade's classes; the
        // reply comes back through getClassesSuccess.
        classList = null
        mPresenter?.getClasses(gradeId)
        // Clears the class choice and resets its label, so a class from another grade cannot be
        // submitted.
        classSelectIndex = -1
        classId = ""
        requireView().findViewById<TextView>(R.id.tv_report_class).text = getString(R.string.str_please_select)
    }

    private fun selectClass() {
        val builder = AlertDialog.Builder(activity!!)
        val list = ArrayList<CharSequence>()
        if (classList != null && classList!!.size > 1) {
            // Sorts the classes numerically by classID as selectGrade does for grades, so
            // classSelectIndex lines up with what the dialog shows.
            classList!!.sortBy { it.classID.toInt() }
        }
        classList?.forEach { list.add(it.className) }
        val ss = list.toTypedArray()
        builder.setTitle("选择班级")
        builder.setSingleChoiceItems(ss, classSelectIndex, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                classDialog?.dismiss()
                classSelectIndex = which
                showClass(which)
            }
        })
        classDialog = builder.create()
        classDialog?.show()
    }

    private fun showClass(position: Int) {
        // Only classId and the label change here; the grade stays as chosen.
        classId = classList!![position].classID
        requireView().findViewById<TextView>(R.id.tv_report_class).text = classList!![position].className
    }

    override fun reportCardSuccess(data: BaseResponse<Any>) {
        // Only the status string "2000" opens the result screen, and it goes on the back stack in
        // fl_common_container. Any other status shows the server message, or a fixed text when
        // that message is null.
        if (data.resultStatusCode == "2000") {
            replaceFragmentWithStack(ResultFragment.getInstance(ResultFragment.TYPE_REPORT_CARD, true), R.id.fl_common_container, ResultFragment.TAG)
        } else {
            val s = data.resultMessage ?: "挂失失败，请重试！"
            ToastUtils.makeTopToast(activity!!, s, false)
        }
    }

    override fun getGradesSuccess(data: List<GradeMsg>) {
        // Copies the list into a mutable one, because selectGrade sorts it in place.
        gradeList = data.toMutableList()
    }

    override fun getClassesSuccess(data: List<ClassesMsg>) {
        classList = data.toMutableList()
    }

    override fun checkStudentSuccess(data: BaseResponse<BaseResponse<List<CheckStudentResponse>>>) {
        // Fails when the inner list is null or empty; any non-empty list counts as verified and
        // moves on to the school lookup.
        if (data.info?.info == null || data.info?.info!!.isEmpty()) {
            ToastUtils.makeTopToast(activity!!, "学生信息校验失败，请确保学生信息无误！", false)
        } else {
            Log.i(TAG, "验证成功")
            mPresenter?.getSchoolMsg(schoolId)
        }

    }

    /**
     * Confirmation dialog built from the current choices. It reads gradeList and classList at
     * gradeSelectIndex and classSelectIndex, so both choices must exist, which the submit button's
     * checks ensure.
     */
    private fun showCommitMsg() {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_report_card)
                .setConvertListener(object : ViewConvertListener {
                    override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment) {
                        holder?.setText(R.id.tv_dialog_title, schoolName)
                        holder?.setText(R.id.tv_dialog_value_grade, String.format(getString(R.string.str_student_in_grade_format), gradeList!![gradeSelectIndex].gradeName))
                        holder?.setText(R.id.tv_dialog_value_class, String.format(getString(R.string.str_student_in_class_format), classList!![classSelectIndex].className))
                        holder?.setText(R.id.tv_dialog_value_name, String.format(getString(R.string.str_student_in_name_format), studentName))
                        holder?.setOnClickListener(R.id.btn_dialog_commit, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // Dismisses before starting verification, so the dialog cannot be
                                // confirmed twice.
                                fragment.dismiss()
                                checkStudent()
                            }
                        })
                        holder?.setOnClickListener(R.id.btn_dialog_cancel, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                fragment.dismiss()
                            }
                        })
                    }
                })
                .setDimAmout(0.4f)
                .setOutCancel(false)
                .setMargin(50)
                .show(fragmentManager)
    }

    fun checkStudent() {
        // Verification sends the student name with the school, grade and class IDs. LinkedHashMap
        // keeps the keys in insertion order.
        val map = LinkedHashMap<String, String>()
        map["studName"] = studentName
        map["scID"] = schoolId
        map["gradeID"] = gradeId
        map["classID"] = classId
        mPresenter?.checkStudent(map)
    }

    private fun reportCard() {
        // The final request sends the student and card IDs instead of the name and school, with
        // the same grade and class.
        val  map = LinkedHashMap<String, String>()
        map["gradeID"] = gradeId
        map["classID"] = classId
        map["studID"] = studentId
        map["cardID"] = cardId
        mPresenter?.reportCard(map)
    }

    override fun getSchoolSuccess(data: SchoolMsg) {
        // Only statuses "1" and "3" send the card request; "2", "4" and "5" each show their own
        // string resource, and any other value shows the default one.
        when (data.status) {
            "1" -> reportCard()
            "2" -> showCardResult(getString(R.string.str_school_status_2))
            "3" -> reportCard()
            "4" -> showCardResult(getString(R.string.str_school_status_4))
            "5" -> showCardResult(getString(R.string.str_school_status_5))
            else -> showCardResult(getString(R.string.str_school_status_default))
        }
    }

    private fun showCardResult(s: String) {
        // Logs the message under StudentCardFragment's tag, then shows it in a confirm dialog.
        Log.i(StudentCardFragment.TAG, s)
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_confirm)
                .setConvertListener(object : ViewConvertListener {
                    override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment) {
                        holder?.setText(R.id.tv_dialog_title, s)
                        holder?.setText(R.id.tv_dialog_title, s)
                        // Hides the value line so that only the title text shows; both buttons
                        // just dismiss the dialog.
                        holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE
                        (holder?.getView(R.id.btn_dialog_commit) as Button).setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow))
                        holder?.setOnClickListener(R.id.btn_dialog_commit, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                fragment.dismiss()
                            }
                        })
                        holder?.setOnClickListener(R.id.btn_dialog_cancel, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                fragment.dismiss()
                            }
                        })
                    }
                })
                .setDimAmout(0.4f)
                .setOutCancel(false)
                .setMargin(50)
                .show(fragmentManager)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_report_card
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Returns null, so this fragment supplies no MultipleStatusView.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

}
