/*
 * Runs the verification-code step of several phone-based flows: registration, password recovery,
 * changing the bound phone, and checks before student or teacher registration. getInstance sets
 * the flow type, title, key and phone, and startFragmentEvents then fills in the header, starts a
 * 60-second resend countdown and waits for the PhoneCode widget to report a complete code. That
 * code goes to the presenter with the phone and key, and checkCodeSuccess branches on the type to
 * open RegisterFragment, register a teacher account or submit a phone change. downTimer is shared
 * state: while it is non-null the resend link does nothing, and it is cleared when the countdown
 * finishes or the fragment stops.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.LoginActivity
import com.valrobex.tigercloud.activity.MainActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.contract.CheckCodeContract
import com.valrobex.tigercloud.mvp.model.CheckCodeModel
import com.valrobex.tigercloud.mvp.presenter.CheckCodePresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.HidePhone
import com.valrobex.tigercloud.utils.MessageDigestUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.RxJava2Helper
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.PhoneCode

class CodeFragment : BaseFragment<CheckCodePresenter, CheckCodeModel>(), CheckCodeContract.View, View.OnClickListener {

    companion object {
        val TAG: String = CodeFragment::class.java.simpleName
        /**
         * Assigns the private fields directly on the new instance, so all four values must be
         * passed here before the fragment is shown; initView and checkCode later dereference phone
         * and key with !!.
         */
        fun getInstance(title: String, type: Int, key: String, phone: String): CodeFragment {
            val fragment = CodeFragment()
            fragment.mTitle = title
            fragment.type = type
            fragment.mKey = key
            fragment.mPhone = phone
            return fragment
        }

        /**
         * Flow types that checkCodeSuccess switches on; a type outside 1 to 5 makes a verified
         * code do nothing.
         */
        val TYPE_REGISTER = 1 //注册
        val TYPE_FIND_PASS = 2 //找回密码
        val TYPE_CHANGE_PHONE = 3 //修改手机号
        val TYPE_REGISTER_PRE = 4 //学生注册前的验证
        val TYPE_TECHER_REGISTER_PRE = 5 //老师注册前的验证
    }

    private var mTitle: String? = null
    /**
     * Non-null only while a countdown is running, which is what the resend click listener tests.
     */
    private var downTimer: CountDownTimer? = null
    private var type: Int = TYPE_REGISTER
    private var mKey: String? = null
    private var mPhone: String? = null
    /**
     * Keeps the last code sent for checking, so changePhone can reuse it after checkCodeSuccess.
     */
    private var mCode: String? = ""


    /**
     * Builds the component from the static TigerApplication.mApplicationComponent; the argument
     * passed in is not read.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()

                .inject(this)
    }


    override fun startFragmentEvents() {
        L.init(CodeFragment::class.java)
        initView()
    }

    /**
     * Starts or restarts the resend countdown, which lasts 60000 ms with a tick every 1000 ms.
     */
    private fun downTime() {
        requireView().findViewById<TextView>(R.id.tv_resend_code_time).visibility = View.VISIBLE
        val tickStr = resources.getString(R.string.str_code_resend_txt)
        // Writes the first label at once so the text is not empty before the first tick arrives.
        requireView().findViewById<TextView>(R.id.tv_resend_code_time).text = "60s $tickStr"
        downTimer = object : CountDownTimer(60000, 1000) {

            // Setting downTimer to null here is what lets a tap on the label request a new code.
            override fun onFinish() {
                val string = resources.getString(R.string.str_code_resend)

                requireView().findViewById<TextView>(R.id.tv_resend_code_time).text = string
                downTimer!!.cancel()
                downTimer = null
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 42300 ms left shows as 42s.
                requireView().findViewById<TextView>(R.id.tv_resend_code_time).text =
                    "${millisUntilFinished / 1000}s $tickStr"
            }
        }
        downTimer?.start()
    }


    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

    override fun onFirstUserInvisible() {

    }

    override fun onFirstUserVisible() {

    }


    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle
        // Compares against PhoneFragment's constants rather than this class's, and passes the
        // phone through HidePhone only for those two types.
        if (type == PhoneFragment.TYPE_FIND_PASS || type == PhoneFragment.TYPE_TECHER_REGISTER_PRE) {
            requireView().findViewById<TextView>(R.id.tv_code_phone).text = HidePhone(mPhone!!)
        } else {
            requireView().findViewById<TextView>(R.id.tv_code_phone).text = mPhone
        }

        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener(this)
        // Starts the countdown as soon as the view is set up, so the first resend is possible only
        // after 60 seconds.
        downTime()
        requireView().findViewById<PhoneCode>(R.id.et_input_code).setOnInputListener(object : PhoneCode.OnInputListener {
            override fun onSuccess(codeStr: String?) {
                Log.i(TAG, "onSuccess")
                checkCode(codeStr)
            }

            override fun onInput() {
                Log.i(TAG, "onInput")

            }
        })
        requireView().findViewById<TextView>(R.id.tv_resend_code_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps during a running countdown are ignored; the countdown restarts only when
                // sendCodeSuccess calls downTime.
                if (downTimer == null) {
                    if (!TextUtils.isEmpty(mPhone)) {
                        mPresenter?.sendCode(mPhone!!)
                    } else {
                        ToastUtils.makeShortToast("手机号码为空,请返回重输")
                    }
                }
            }
        })
    }

    /*
    检测验证码
     */
    private fun checkCode(codeStr: String?) {
        hideSoft()
        this.mCode = codeStr
        // Throws if phone, key or code is null, since each one is forced with !!.
        mPresenter?.checkCode(mPhone!!, mKey!!, codeStr!!)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_bar_back -> {
                // Goes back one entry on the fragment back stack.
                fragmentManager?.popBackStack()
            }
        }
    }


    override fun checkCodeSuccess(data: BaseResponse<Any>) {
        when (type) {
            // Student pre-registration and plain registration both lead to the same set-password
            // screen.
            TYPE_REGISTER_PRE -> {
                replaceFragmentWithStack(RegisterFragment.getInstance("设置密码", RegisterFragment.TYPE_REGISTER, mPhone!!), R.id.fl_common_container, RegisterFragment.TAG)
            }
            TYPE_TECHER_REGISTER_PRE -> {
                // Uses the stored PASSWORD preference when one is present and registers straight
                // away instead of asking for a password; the response arrives in registerSuccess.
                val passValue = PreferencesUtil.getString("PASSWORD", MessageDigestUtils.sha1("123456"))
                val params = LinkedHashMap<String, String>()
                params["phone"] = mPhone!!
                params["password"] = passValue
                params["accountType"] = "1"
                mPresenter?.register(params)
            }
            TYPE_REGISTER -> {
                replaceFragmentWithStack(RegisterFragment.getInstance("设置密码", RegisterFragment.TYPE_REGISTER, mPhone!!), R.id.fl_common_container, RegisterFragment.TAG)
            }
            TYPE_FIND_PASS -> {
                replaceFragmentWithStack(RegisterFragment.getInstance("设置新密码", RegisterFragment.TYPE_FIND_PASS, mPhone!!), R.id.fl_common_container, RegisterFragment.TAG)

            }
            TYPE_CHANGE_PHONE -> {
                changePhone()
            }
        }
    }

    /*
    修改绑定手机号
     */
    private fun changePhone() {
        val params = LinkedHashMap<String, String>()
        params["phone"] = mPhone!!
        params["key"] = mKey!!
        params["code"] = mCode!!
        mPresenter?.changePhone(params)
    }


    override fun changePhoneSuccess(data: BaseResponse<Any>) {
        // Only the status code "2000" is treated as success; every other value opens the result
        // page in its failure state.
        if (data.resultStatusCode == "2000") {
            showResult(ResultFragment.TYPE_CHANGE_PHONE, true)
        } else {
        showResult(ResultFragment.TYPE_CHANGE_PHONE, false)

        }
    }

    override fun registerSuccess(data: RegisterResponse) {
        ToastUtils.makeShortToast("注册成功")

        // Reads these values before clear() so that they survive the wipe of all other
        // preferences.
        val username = PreferencesUtil.getString("USERNAME")
        val password = PreferencesUtil.getString("PASSWORD")
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        val schoolId = PreferencesUtil.getString("SCHOOL_ID")

        PreferencesUtil.clear()
        PreferencesUtil.saveValue("USERNAME", username)
        PreferencesUtil.saveValue("PASSWORD", password)
        PreferencesUtil.saveValue("IS_LOGIN", true)
        PreferencesUtil.saveValue("STUDENT_ID", studentId)
        PreferencesUtil.saveValue("SCHOOL_ID", schoolId)

        // Marks the session as logged in with account type 3 and the student client, and disables
        // MainActivity's enableStatus.
        PreferencesUtil.saveValue("ACCOUNT_TYPE", 3)
        MainActivity.enableStatus = false

        AppConfig.APP_TEACHER_CLIENT = false
        PreferencesUtil.saveValue("TEACHER_CLIENT", false)


        // Finishes every tracked activity before MainActivity is launched, so the old screens are
        // not left under it.
        AppManager.finishAllActivity()

        val intent = Intent(mContext, MainActivity::class.java)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TigerApplication.context.startActivity(intent)
    }


    override fun sendCodeSuccess(data: PhoneCodeResponse) {
        ToastUtils.makeShortToast("发送成功")
        downTime()
    }

    private fun showResult(type: Int, status: Boolean) {
        //生成并显示结果页面
        replaceFragmentWithStack(ResultFragment.getInstance(type, status), R.id.fl_common_container, ResultFragment.TAG)
    }

    override fun showException(error: ErrorBean) {
        super.showException(error)
    }

    private fun clearData() {
        // Empties the user, school, teacher and student tables, each through its own flowable.
        RxJava2Helper.getFlowable { AppDatabaseHelper.getInstance(mContext).appDatabase.userDao.deleteAll() }.subscribe {


        }.isDisposed


        RxJava2Helper.getFlowable { AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao.deleteAll() }.subscribe {


        }.isDisposed


        RxJava2Helper.getFlowable { AppDatabaseHelper.getInstance(mContext).appDatabase.teacherDao.deleteAll() }.subscribe {


        }.isDisposed


        RxJava2Helper.getFlowable { AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.deleteAll() }.subscribe {


        }.isDisposed


        // Keeps only the client flag across the wipe, defaulting to true when it was never stored,
        // and then returns to LoginActivity as a new task.
        val teacher = PreferencesUtil.getBoolean("TEACHER_CLIENT", true)

        PreferencesUtil.clear()
        PreferencesUtil.saveValue("TEACHER_CLIENT", teacher)
        AppManager.finishAllActivity()

        val intent = Intent(mContext, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TigerApplication.context.startActivity(intent)
    }


    override fun onStop() {
        super.onStop()
        // Cancels the countdown so that onTick and onFinish do not touch the view after the
        // fragment has stopped.
        if (downTimer != null) {
            downTimer!!.cancel()
            downTimer = null

        }
    }

    override fun getContentViewLayoutId(): Int {

        return R.layout.fragment_code
    }

    /**
     * Returns null, so no loading status view is supplied for this screen.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }
}
