/*
 * Runs the login screen. It checks the phone and password, sends the SHA-1 hash of the password
 * through the presenter and animates the login button. On a login reply it caches the credentials
 * in preferences and in a user database row, then asks for the user's profile. When the profile
 * arrives it stores the profile and account role and calls btn_login.complete(), whose listener
 * opens MainActivity and finishes this screen; a business error or exception calls fail() instead.
 * At start it also asks for an update check. If the user confirms, it downloads an APK into the
 * cache directory with a progress dialog and then installs it.
 */
package com.valrobex.tigercloud.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.UserBean
import com.valrobex.tigercloud.fragment.AgreementFragment
import com.valrobex.tigercloud.fragment.PhoneFragment
import com.valrobex.tigercloud.mvp.contract.LoginContract
import com.valrobex.tigercloud.mvp.model.LoginModel
import com.valrobex.tigercloud.mvp.presenter.LoginPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.InstallApkUtil
import com.valrobex.tigercloud.utils.MessageDigestUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.RxJava2Helper
import com.valrobex.tigercloud.utils.TiStringUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.StatusDialog
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener
import com.valrobex.tigercloud.view.loadingbutton.LoadingButton

import kotlinx.android.synthetic.main.activity_login.*

import java.io.File

/**
 * @description:登录
 */
class LoginActivity : BaseMVPActivity<LoginPresenter, LoginModel>(), LoginContract.View, View.OnClickListener {

    private val TAG = "LoginActivity"

    /**
     * Kept in step with rb_accept's checked state and with whether btn_login is enabled. Only the
     * rb_accept click listener changes it.
     */
    private var accept: Boolean = false
    /**
     * True while the password shows as plain text. Only showPass() flips it.
     */
    private var isShowPass: Boolean = false
    /**
     * mPhone and mPassword are captured, trimmed, in login() so loginSuccess can store them when
     * the async reply comes back. They keep the values from the last login attempt.
     */
    private var mPhone: String = ""
    private var mPassword: String = ""

    /**
     * Built once in initView(). showUpdateDialog dereferences it with !!, so initView must run
     * before an update dialog can be shown.
     */
    private var mDialogBuilder: StatusDialog.Builder? = null
    private var mStatusDialog: StatusDialog? = null
    /**
     * mProgressBar and mTvProgress are bound in the download dialog's convertView. Until then they
     * are null, and the ?. calls in downloadApkProgress simply skip the update.
     */
    private var mProgressBar: ProgressBar? = null
    private var mTvProgress: TextView? = null
    private var downloadFragment: BaseDialogFragment? = null
    /**
     * savePath and apkPath are set in downloadApk(). downloadApkCompleted installs from apkPath.
     */
    private var savePath: String = ""
    private var apkPath: String = ""

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Builds the component from TigerApplication.mApplicationComponent, not from the passed
     * parameter.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    /**
     * Order matters: initView creates mDialogBuilder and sets click listeners before checkUpdate
     * can trigger showUpdateDialog. initLoadingButton configures btn_login after its click
     * listener is set.
     */
    override fun startEvents() {
        L.init(this.javaClass)
        mContext = this
        initView()
        initLoadingButton()
        setText()
        checkUpdate()
    }

    /**
     * Colors characters 8 to 14 and 18 to the end of the resource string blue. If the string is
     * shorter than 15 characters, setSpan throws IndexOutOfBoundsException. With
     * SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes its color.
     */
    private fun setText() {
        val protocolStr: String = getString(R.string.accept_agreement)
        val text: SpannableString = SpannableString(protocolStr)
        val style1: SpannableStringBuilder =
            SpannableStringBuilder(text).also {
                it.setSpan(
                    ForegroundColorSpan(Color.BLUE),
                    8, 15,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                );
                it.setSpan(
                    ForegroundColorSpan(Color.BLUE),
                    18, it.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                );
            }
        // The spans only color the text. Any tap on tv_agreement goes to onClick, which opens the
        // agreement page.
        tv_agreement.text = style1
    }

    private fun initView() {
        mDialogBuilder = StatusDialog.Builder(mContext)
        btn_login.setOnClickListener(this)
        btn_register.setOnClickListener(this)
        btn_clean_username.setOnClickListener(this)
        btn_clean_password.setOnClickListener(this)
        btn_show_password.setOnClickListener(this)
        tv_forget_pass.setOnClickListener(this)
        tv_agreement.setOnClickListener(this)

        // Shows the username clear button only while the field has text.
        et_login_username.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val userName: String = s.toString()
                if (userName.isNotEmpty()) {
                    btn_clean_username.visibility = View.VISIBLE
                } else {
                    btn_clean_username.visibility = View.GONE
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The show and clear buttons for the password appear and disappear together, following
        // whether the field is empty.
        et_login_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val password: String = s.toString()
                if (password.isNotEmpty()) {
                    btn_show_password.visibility = View.VISIBLE
                    btn_clean_password.visibility = View.VISIBLE
                } else {
                    btn_show_password.visibility = View.GONE
                    btn_clean_password.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Sets the checked state explicitly from accept on every click, so each tap toggles the
        // box and the login button together.
        rb_accept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (accept) {
                    accept = false
                    rb_accept.isChecked = false
                    btn_login.isEnabled = false
                } else {
                    accept = true
                    rb_accept.isChecked = true
                    btn_login.isEnabled = true
                }
            }

        })
    }

    /**
     * cancel() resets any earlier loading state first. The ring's stroke and the end drawable
     * scale with the text size. For example, a textSize of 42px gives a stroke of 5 (5.88
     * truncated) and an end drawable of 84.
     */
    private fun initLoadingButton() {
        btn_login.cancel()
        btn_login.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        btn_login.setEnableShrink(true)
            .setDisableClickOnLoading(true)
            .setShrinkDuration(450)
            .setLoadingColor(btn_login.textColors.defaultColor)
            .setLoadingStrokeWidth((btn_login.textSize * 0.14f).toInt())
            .setLoadingPosition(0)
            .setCompleteDrawable(R.drawable.ic_successful)
            .setFailDrawable(R.drawable.ic_fail)
            .setEndDrawableKeepDuration(900)
            .setLoadingEndDrawableSize((btn_login.textSize * 2).toInt())
        // Reached only after btn_login.complete() in getUserMsgSuccess. fail() does not trigger
        // this navigation, so the user stays here to retry.
        btn_login.setOnLoadingListener(object : LoadingButton.OnLoadingListenerAdapter() {
            override fun onCompleted() {
                super.onCompleted()
                var intent: Intent = Intent()
                intent.setClass(mContext, MainActivity::class.java)
                startActivity(intent)
                AppManager.finishActivity(this@LoginActivity)
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                login()
            }
            R.id.btn_show_password -> {
                showPass()
            }
            R.id.btn_clean_username -> {
                // Clearing the field fires the TextWatcher, which hides the clear button again.
                et_login_username.setText(null)
            }
            R.id.btn_clean_password -> {
                et_login_password.setText(null)
            }
            // Register and forgot-password open the same host activity with PhoneFragment. Only
            // the PhoneFragment.TAG type extra differs.
            R.id.btn_register -> {
                var intent: Intent = Intent()
                intent.setClass(mContext, CommonFragmentActivity::class.java)
                intent.putExtra(CommonFragmentActivity.SWITCH_TAG, PhoneFragment.TAG)
                intent.putExtra(PhoneFragment.TAG, PhoneFragment.TYPE_REGISTER)
                startActivity(intent)
            }
            R.id.tv_forget_pass -> {
                var intent: Intent = Intent()
                intent.setClass(mContext, CommonFragmentActivity::class.java)
                intent.putExtra(CommonFragmentActivity.SWITCH_TAG, PhoneFragment.TAG)
                intent.putExtra(PhoneFragment.TAG, PhoneFragment.TYPE_FIND_PASS)
                startActivity(intent)
            }
            R.id.tv_agreement -> {
                var intent: Intent = Intent()
                intent.setClass(mContext, CommonFragmentActivity::class.java)
                intent.putExtra(CommonFragmentActivity.SWITCH_TAG, AgreementFragment.TAG)
                startActivity(intent)
            }
        }
    }

    /**
     * Checks run in order, and the first one that fails shows a toast and stops. The button is not
     * started in that case, so it never enters the loading state.
     */
    private fun login() {
        var map: HashMap<String, String> = HashMap()
        mPhone = et_login_username.text.trim().toString()
        mPassword = et_login_password.text.trim().toString()
        when {
            mPhone.isEmpty() -> {
                ToastUtils.makeShortToast(getString(R.string.str_input_phone))
            }
            !TiStringUtil.checkPhoneNum(mPhone) -> {
                ToastUtils.makeShortToast(getString(R.string.str_input_phone_error))
            }
            mPassword.isEmpty() -> {
                ToastUtils.makeShortToast(getString(R.string.str_input_pass))
            }
            // Length is counted after trimming, so "12345 " counts as 5 and is rejected.
            mPassword.length < 6 -> {
                ToastUtils.makeShortToast(getString(R.string.str_input_pass_short))
            }
            // Reached once the number passes the format check. The button starts loading after the
            // request is handed to the presenter.
            TiStringUtil.checkPhoneNum(mPhone) -> {
                map["username"] = mPhone
                map["password"] = MessageDigestUtils.sha1(mPassword)
                mPresenter?.login(map)
                btn_login.start()
            }
        }
    }

    override fun loginSuccess(data: LoginResponse) {
        // Rehashes the mPassword captured in login(), giving the same value that was sent to the
        // server.
        val passwordHash = MessageDigestUtils.sha1(mPassword)
        PreferencesUtil.saveValue("USERNAME", mPhone)
        PreferencesUtil.saveValue("PASSWORD", passwordHash)

        //数据缓存
        val user = UserBean()
        user.autoLogin = false
        user.username = mPhone
        user.password = passwordHash
        // Login time is stored as epoch milliseconds in string form.
        user!!.loginTime = System.currentTimeMillis().toString()

        // The insert runs inside RxJava2Helper.getFlowable, and the callback logs the value it
        // emits. Nothing waits for it before getUserMsg is requested.
        RxJava2Helper.getFlowable {
            AppDatabaseHelper.getInstance(mContext).appDatabase.userDao
                .insert(user)
        }.subscribe {
            Log.e("TAG", "insert success index=" + it!!)
        }.isDisposed

        // The second request keeps the button loading until getUserMsgSuccess, showBusinessError
        // or showException settles it.
        mPresenter?.getUserMsg()
    }

    override fun getUserMsgSuccess(data: UserMsg) {

        PreferencesUtil.saveValue("USERID", data.userId.toString())
        PreferencesUtil.saveValue("NICKNAME", data.nickname)
        data.headImgUrl?.let {
            PreferencesUtil.saveValue("AVATAR", data.headImgUrl)
        }
        // Derives the account type from the list size. One entry gives that entry's type, and two
        // entries give 3. A null, empty or larger list gives 1 and leaves ACCOUNT_TYPE unsaved.
        // For example, a list of two entries saves 3.
        var accountType: Int = 1
        var accountList = data.userAccountTypeList
        when (accountList?.size) {
            1 -> {
                accountType = accountList[0].type.toInt()
                PreferencesUtil.saveValue("ACCOUNT_TYPE", accountType)
            }
            2 -> {
                accountType = 3
                PreferencesUtil.saveValue("ACCOUNT_TYPE", 3)
            }
            else -> {
                accountType = 1
            }
        }
        // Type 1 sets TEACHER_CLIENT to false and type 2 sets it to true. Type 3 keeps the
        // previously saved preference, defaulting to true. Any other type from a one-entry list
        // leaves both the preference and AppConfig unchanged.
        when (accountType) {
            1 -> {
                PreferencesUtil.saveValue("TEACHER_CLIENT", false)
                AppConfig.APP_TEACHER_CLIENT = false
            }
            2 -> {
                PreferencesUtil.saveValue("TEACHER_CLIENT", true)
                AppConfig.APP_TEACHER_CLIENT = true
            }
            3 -> {
                if (PreferencesUtil.getBoolean("TEACHER_CLIENT", true)) {
                    AppConfig.APP_TEACHER_CLIENT = true
                    PreferencesUtil.saveValue("TEACHER_CLIENT", true)
                } else {
                    PreferencesUtil.saveValue("TEACHER_CLIENT", false)
                    AppConfig.APP_TEACHER_CLIENT = false
                }
            }
        }
        // Teacher fields are saved only when teacherBean is present. The image id is saved only
        // when it is non-empty, so an earlier value is not overwritten with a blank.
        data.teacherBean?.let {
            PreferencesUtil.saveValue("TEACHER_ID", it.teacherID)
            PreferencesUtil.saveValue("TEACHER_NAME", it.teacherName)
            PreferencesUtil.saveValue("SCHOOL_ID", it.scID)
            if(!TextUtils.isEmpty(it.imgID)){
                PreferencesUtil.saveValue("IMG_ID_TEACHER", it.imgID)
            }
        }

        data.patriarch?.let {
            if(!TextUtils.isEmpty(it.imgID)){
                PreferencesUtil.saveValue("IMG_ID_PAR", it.imgID)
            }
        }
        // Called last so every preference is written before onCompleted starts MainActivity.
        btn_login.complete()
    }

    /**
     * Beyond the base handling, marks the button failed, which frees it for another attempt.
     */
    override fun showBusinessError(error: ErrorBean) {
        super.showBusinessError(error)
        btn_login.fail()
    }

    override fun showException(error: ErrorBean) {
        super.showException(error)
        btn_login.fail()

    }

    /**
     * Swapping the transformation method is followed by moving the cursor to the end of the text.
     * Hiding the password sets icon_pass_show; showing it sets icon_pass_close.
     */
    private fun showPass() {
        isShowPass = if (isShowPass) {
            btn_show_password.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext!!,
                    R.drawable.icon_pass_show
                )
            )
            et_login_password.transformationMethod = PasswordTransformationMethod.getInstance()
            et_login_password.setSelection(et_login_password.length())
            false
        } else {
            btn_show_password.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext!!,
                    R.drawable.icon_pass_close
                )
            )
            et_login_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            et_login_password.setSelection(et_login_password.length())
            true
        }
    }

    /**
     * Sends this app's own versionName to the presenter. The reply arrives in checkUpdateSuccess.
     */
    private fun checkUpdate() {
        val versionName =
            packageManager.getPackageInfo(
                TigerApplication.context.packageName,
                0
            ).versionName
        mPresenter?.checkUpdate(versionName)
    }

    /**
     * The dialog cannot be dismissed by touching outside it. It closes only from downloadError or
     * downloadApkCompleted.
     */
    private fun setDownloadDialog() {
        downloadFragment = CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_download)
            .setConvertListener(object : ViewConvertListener {

                override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment?) {
                    mProgressBar = holder?.getView(R.id.pb_download_progress)
                    mTvProgress = holder?.getView(R.id.tv_download_progress)
                }
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
        downloadFragment?.show(supportFragmentManager)
    }

    /**
     * Offers the update only when the upgrade flag is set and a download URL is present.
     */
    override fun checkUpdateSuccess(data: UpdateBean) {
        if (data.upgrade && !TextUtils.isEmpty(data.url)) {
            showUpdateDialog(data.url)
        }
    }

    /**
     * The dialog is neither cancelable nor closed by an outside touch. Both buttons dismiss it,
     * and only the right one starts the download.
     */
    private fun showUpdateDialog(url: String) {
        var colorId = ContextCompat.getColor(mContext, R.color.color_blue_light)

        mStatusDialog = mDialogBuilder!!
            .setTitle(getString(R.string.str_update_tip_title))
            .setMessage(getString(R.string.str_update_tip_value))
            .setButtonNum(2)
            .setButtonLeft(getString(R.string.str_cancel), object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mStatusDialog?.dismiss()
                }

            })
            .setButtonRight(getString(R.string.str_sure), object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mStatusDialog?.dismiss()
                    downloadApk(url)
                }

            })
            .setButtonRightColor(colorId)
            .setShowSelectText(false)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .create()
        mStatusDialog?.show()
    }

    /**
     * The dialog is shown before the request so its progress views exist when updates arrive. The
     * file name "update.apk" passed to the presenter must match the one in apkPath for the later
     * install to find the file.
     */
    private fun downloadApk(url: String) {
        setDownloadDialog()
        savePath = mContext.cacheDir.path + File.separator
        apkPath = "${savePath}update.apk"
        mPresenter?.downloadApk(url, "update.apk", savePath)
    }

    /**
     * Closes the progress dialog and reports the failure with a toast. No retry is started.
     */
    override fun downloadError(e: Throwable) {
        downloadFragment?.dismiss()
        ToastUtils.makeShortToast("下载失败！")
    }

    override fun downloadApkCompleted() {
        downloadFragment?.dismiss()
        // Installs from the apkPath built in downloadApk().
        InstallApkUtil.installApk(apkPath, mContext)
    }

    /**
     * Progress may be reported off the main thread, so the views are updated through
     * runOnUiThread. For example, 45 shows as "45%".
     */
    override fun downloadApkProgress(progress: Int) {
        runOnUiThread(object : Runnable {
            override fun run() {
                mProgressBar?.progress = progress
                mTvProgress?.text = "$progress%"
            }
        })
    }

    /**
     * Returns null, so this screen supplies no MultipleStatusView to the base class.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }
}
