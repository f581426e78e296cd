/*
 * Collects a new password twice and submits it either to register an account or to reset a
 * forgotten password, with the mode fixed by the type passed to getInstance. initView wires the
 * buttons. The submit button runs checkPassword, which validates both fields and calls register or
 * findPassword. Those hash the password, store the digest in passwordHash and hand it to the
 * presenter. The presenter's callbacks (registerSuccess, findPasswordSuccess, showBusinessError)
 * all end in showResult, which opens a ResultFragment for the same mode with a success or failure
 * flag.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.RegisterResponse
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.RegisterContract
import com.valrobex.tigercloud.mvp.model.RegisterModel
import com.valrobex.tigercloud.mvp.presenter.RegisterPresenter
import com.valrobex.tigercloud.utils.MessageDigestUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.fragment_register.*

/**
 * 注册&找回密码统一界面类
 */
class RegisterFragment : BaseFragment<RegisterPresenter, RegisterModel>(), RegisterContract.View {
    companion object {
        val TAG: String = RegisterFragment::class.java.simpleName

        val TYPE_REGISTER = 1
        val TYPE_FIND_PASS = 2

        /**
         * Title, type and phone are written both into the arguments Bundle and straight into the
         * fields. The fields serve the fragment as created. The Bundle lets startFragmentEvents
         * restore them when the fragment is rebuilt without this factory.
         */
        fun getInstance(title: String, type: Int, phone: String): RegisterFragment {
            val fragment = RegisterFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("type", type)
            bundle.putString("phone", phone)
            fragment.arguments = bundle
            fragment.mTitle = title
            fragment.type = type
            fragment.mPhone = phone
            return fragment
        }
    }

    //是否显示新密码
    private var showNew = false
    // Both flags start false and each click on the matching eye button flips one; true means
    // showPass (masked input, icon_pass_show) was applied last, false means hidePass.
    private var showNew2 = false

    //当前界面：注册or找回密码
    private var type = TYPE_REGISTER

    //当前登录用户名、密码
    private var mKey: String? = null
    // Holds the sha1 digest of the last submitted password so registerSuccess can save it after
    // the presenter answers; initView clears it each time the view is set up.
    private var passwordHash = ""
    // Must be non-null before a submit succeeds validation, because findPassword, register and
    // registerSuccess all read it with !!.
    private var mPhone: String? = null
    private var mTitle: String? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_register
    }

    override fun startFragmentEvents() {
        L.init(RegisterFragment::class.java)
        // Arguments win over the fields, and each field is kept only when its argument is missing;
        // for type, getInt falls back to the current field value when the key is absent.
        mTitle = arguments?.getString("title") ?: mTitle
        type = arguments?.getInt("type", type) ?: type
        mPhone = arguments?.getString("phone") ?: mPhone
        initView()
    }

    private fun initView() {
        passwordHash = ""
        tv_common_title.text = mTitle
        btn_bar_back.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        ll_agreement.setOnClickListener {
            replaceFragmentWithStack(AgreementFragment.getInstance("老虎云用户协议和隐私政策"), R.id.fl_common_container, AgreementFragment.TAG)
        }
        // Only register mode shows the agreement link; both modes set their own heading string.
        if (type == TYPE_REGISTER) {
            ll_agreement.visibility = View.VISIBLE
            tv_register_title.text = getString(R.string.str_setting_pass)
        } else {
            ll_agreement.visibility = View.GONE
            tv_register_title.text = getString(R.string.str_setting_new_pass)
        }
        //提交：注册or找回密码
        btn_register_commit.clickWithTrigger(3000L) {
            hideSoft()
            checkPassword()
        }

        //显隐输入密码
        btn_show_new_pass.setOnClickListener {
            // Each click toggles the state, so the first click on a fresh view always calls
            // showPass.
            if (showNew) {
                showNew = false
                hidePass(btn_show_new_pass, et_new_pass)
            } else {
                showNew = true
                showPass(btn_show_new_pass, et_new_pass)
            }
        }
        btn_show_new_pass_again.setOnClickListener {
            if (showNew2) {
                showNew2 = false
                hidePass(btn_show_new_pass_again, et_new_pass_again)
            } else {
                showNew2 = true
                showPass(btn_show_new_pass_again, et_new_pass_again)
            }
        }

        //清空输入密码
        btn_clear_new_pass.setOnClickListener {
            et_new_pass.setText("")
        }
        btn_clear_new_pass_again.setOnClickListener {
            et_new_pass_again.setText("")
        }

    }

    // Any business error, whatever its content, opens the failure result page for the current
    // mode.
    override fun showBusinessError(error: ErrorBean) {
        if (type == TYPE_REGISTER) {
            showResult(ResultFragment.TYPE_REGISTER, false)
        } else {
            showResult(ResultFragment.TYPE_FIND_PASS, false)
        }
    }

    /**
     * 检查密码
     */
    private fun checkPassword() {
        // Checks run in a fixed order and stop at the first failure: first field empty, second
        // empty, either shorter than 6, then mismatch. Both values are trimmed first.
        val pass = et_new_pass.text.toString().trim()
        val pass2 = et_new_pass_again.text.toString().trim()
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.makeShortToast("密码不能为空！")
        } else {
            if (TextUtils.isEmpty(pass2)) {
                ToastUtils.makeShortToast("请再次输入密码！")
            } else {
                // Length is measured after trimming, so "  abc12 " becomes "abc12" with 5
                // characters and is rejected. "abc123" against "abc124" passes this check but
                // fails the match check below.
                if (pass.length < 6 || pass2.length < 6) {
                    ToastUtils.makeShortToast("密码长度过短！")
                } else {
                    if (pass != pass2) {
                        ToastUtils.makeShortToast("密码输入不一致！")
                    } else {
                        //请求两次输入密码是否一致过后，请求注册or找回密码
                        if (type == TYPE_REGISTER) {
                            register(pass)
                        } else {
                            findPassword(pass)
                        }
                    }
                }
            }
        }
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onFirstUserInvisible() {
    }

    /**
     * 找回密码
     */
    private fun findPassword(pass: String) {
        // Only the digest is sent, never the plain text, and it is kept in passwordHash as well.
        passwordHash = MessageDigestUtils.sha1(pass)
        mPresenter?.findPassword(mPhone!!, passwordHash)
    }

    /**
     * 注册账号
     */
    private fun register(pass: String) {
        passwordHash = MessageDigestUtils.sha1(pass)
        val params = linkedMapOf<String, String>()
        params["phone"] = mPhone!!
        params["password"] = passwordHash
        // accountType is always sent as the string "1"; a LinkedHashMap keeps the parameters in
        // insertion order.
        params["accountType"] = "1"
        mPresenter?.register(params)
    }

    /**
     * 注册成功
     */
    override fun registerSuccess(data: RegisterResponse) {
        // The result page is opened before saving, then the phone, password digest and a logged-in
        // flag go to preferences.
        showResult(ResultFragment.TYPE_REGISTER, true)

        //保存用户名和密码
        PreferencesUtil.saveValue("USERNAME", mPhone!!)
        PreferencesUtil.saveValue("PASSWORD", passwordHash)
        PreferencesUtil.saveValue("IS_LOGIN", true)
    }

    /**
     * 找回密码成功
     */
    override fun findPasswordSuccess(data: BaseResponse<Any>) {
        // Success means resultStatusCode equals the exact string "2000"; any other code, including
        // null, shows the failure page even though the request returned.
        if (data.resultStatusCode == "2000") {
            showResult(ResultFragment.TYPE_FIND_PASS, true)
        } else {
            showResult(ResultFragment.TYPE_FIND_PASS, false)
        }
    }

    /**
     * 注册or找回密码的结果展示
     */
    private fun showResult(type: Int, success: Boolean) {
        // The mode argument is ResultFragment's own constant, not this fragment's type, and the
        // page is pushed onto the back stack in fl_common_container.
        replaceFragmentWithStack(ResultFragment.getInstance(type, success), R.id.fl_common_container, ResultFragment.TAG)
    }

    /**
     * 切换为显示图标，输入框使用密码掩码
     */
    private fun showPass(
        btn: ImageButton,
        editText: EditText
    ) {
        btn.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_pass_show))
        // PasswordTransformationMethod masks the characters, so this branch hides the text.
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        // Puts the cursor back at the end of the text after the transformation method is replaced.
        editText.setSelection(editText.length())
    }

    /**
     * 切换为关闭图标，输入框明文显示
     */
    private fun hidePass(
        btn: ImageButton,
        editText: EditText
    ) {
        btn.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_pass_close))
        // HideReturnsTransformationMethod leaves the characters readable, so this branch shows the
        // password as plain text.
        editText.transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        editText.setSelection(editText.length())
    }
}
