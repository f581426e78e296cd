/*
 * Drives a change-password screen shown in a fragment container. startFragmentEvents wires up the
 * title, back button, forgot-password link, and the show and clear buttons for each field. The
 * submit button runs changePass, which checks the three fields in order, SHA-1 hashes the old and
 * new passwords and hands them to the presenter. The presenter answers through changePassSuccess
 * or showException. showException treats an EOF error code as success: it sends the user to the
 * login screen and clears stored preferences.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.LoginActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.UpdatePasswordBean
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.ChangePassContract
import com.valrobex.tigercloud.mvp.model.ChangePassModel
import com.valrobex.tigercloud.mvp.presenter.ChangePassPresenter
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.MessageDigestUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

class ChangePassFragment : BaseFragment<ChangePassPresenter, ChangePassModel>(), ChangePassContract.View {

    companion object {
        val TAG: String = ChangePassFragment::class.java.simpleName

        /**
         * The title is stored in the mTitle field of the new instance, and the bundle attached as
         * arguments stays empty.
         */
        fun getInstance(title: String): ChangePassFragment {
            val bundle = Bundle()
            val fragment = ChangePassFragment()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null
    /**
     * Each flag starts false, so the first tap on its button calls showPass, the next calls
     * hidePass, and the two alternate from then on.
     */
    private var showOld = false
    private var showNew = false
    private var showNew2 = false


    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the component from TigerApplication.mApplicationComponent rather than the
        // parameter, then injects this fragment so mPresenter is set.
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_change_pass

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        // view!! throws unless the layout has already been inflated, so this setup must run after
        // the view exists.
        view!!.findViewById<TextView>(R.id.tv_common_title).text = mTitle
        view!!.findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener { fragmentManager?.popBackStack() }

        view!!.findViewById<Button>(R.id.btn_change_pass).clickWithTrigger(time = 3000) {
            changePass()
        }
        view!!.findViewById<TextView>(R.id.btn_forget_pass).setOnClickListener {
            // Opens PhoneFragment in TYPE_FIND_PASS mode on the back stack, so pressing back
            // returns to this screen.
            val fragment =
                    PhoneFragment.getInstance("输入手机号码", PhoneFragment.TYPE_FIND_PASS)
            replaceFragmentWithStack(fragment, R.id.fl_common_container, PhoneFragment.TAG)
        }

        view!!.findViewById<ImageButton>(R.id.btn_show_old_pass).setOnClickListener {
            if (showOld) {
                showOld = false
                hidePass(view!!.findViewById(R.id.btn_show_old_pass), view!!.findViewById(R.id.et_old_pass))
            } else {
                showOld = true
                showPass(view!!.findViewById(R.id.btn_show_old_pass), view!!.findViewById(R.id.et_old_pass))
            }
        }

        view!!.findViewById<ImageButton>(R.id.btn_show_new_pass).setOnClickListener {
            if (showNew) {
                showNew = false
                hidePass(view!!.findViewById(R.id.btn_show_new_pass), view!!.findViewById(R.id.et_new_pass))
            } else {
                showNew = true
                showPass(view!!.findViewById(R.id.btn_show_new_pass), view!!.findViewById(R.id.et_new_pass))
            }
        }

        view!!.findViewById<ImageButton>(R.id.btn_show_new_pass_again).setOnClickListener {
            if (showNew2) {
                showNew2 = false
                hidePass(view!!.findViewById(R.id.btn_show_new_pass_again), view!!.findViewById(R.id.et_new_pass_again))
            } else {
                showNew2 = true
                showPass(view!!.findViewById(R.id.btn_show_new_pass_again), view!!.findViewById(R.id.et_new_pass_again))
            }
        }

        view!!.findViewById<ImageButton>(R.id.btn_clear_old_pass).setOnClickListener {
            // Clearing empties only the text and leaves the field's toggle flag and icon
            // unchanged.
            view!!.findViewById<EditText>(R.id.et_old_pass).setText("")
        }

        view!!.findViewById<ImageButton>(R.id.btn_clear_new_pass).setOnClickListener {
            view!!.findViewById<EditText>(R.id.et_new_pass).setText("")
        }

        view!!.findViewById<ImageButton>(R.id.btn_clear_new_pass_again).setOnClickListener {
            view!!.findViewById<EditText>(R.id.et_new_pass_again).setText("")
        }
    }

    private fun changePass() {
        Log.i(TAG, " changePass()")
        // Input is trimmed before any check, so "  abc12  " counts as five characters and fails
        // the length check.
        val oldPass = view!!.findViewById<EditText>(R.id.et_old_pass).text.toString().trim()
        val newPass1 = view!!.findViewById<EditText>(R.id.et_new_pass).text.toString().trim()
        val newPass2 = view!!.findViewById<EditText>(R.id.et_new_pass_again).text.toString().trim()

        // Checks run top to bottom, and only the first one that fails shows a toast. For example,
        // old "abc123" with new "12345" and "12346" stops at the length check, so the mismatch
        // message is never shown.
        when {
            TextUtils.isEmpty(oldPass) -> ToastUtils.makeShortToast("旧密码不能为空")
            TextUtils.isEmpty(newPass1) -> ToastUtils.makeShortToast("请输入新密码")
            TextUtils.isEmpty(newPass2) -> ToastUtils.makeShortToast("请再次输入新密码")
            oldPass.length < 6
                    || newPass1.length < 6
                    || newPass2.length < 6 -> ToastUtils.makeShortToast("密码长度过短！")
            newPass1 != newPass2 -> ToastUtils.makeShortToast("新密码输入不一致")
            else -> {
                val map: MutableMap<String, String> = mutableMapOf()
                // Only SHA-1 digests of the trimmed passwords go into the request map, under the
                // keys oldPassword and newPassword.
                val old = MessageDigestUtils.sha1(oldPass)
                val new = MessageDigestUtils.sha1(newPass1)
                map["oldPassword"] = old
                map["newPassword"] = new

                // If mPresenter is null, nothing is sent and no message appears.
                mPresenter?.changePass(map)
            }
        }
    }

    /**
     * Sets the icon_pass_show drawable and a PasswordTransformationMethod on the field, then moves
     * the cursor after the last character.
     */
    private fun showPass(btn: ImageButton, editText: EditText) {
        btn.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_pass_show))
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        editText.setSelection(editText.length())
    }

    /**
     * Works like showPass but uses icon_pass_close and HideReturnsTransformationMethod, and again
     * puts the cursor at the end of the text.
     */
    private fun hidePass(btn: ImageButton, editText: EditText) {
        btn.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_pass_close))
        editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        editText.setSelection(editText.length())
    }

    /**
     * Returning null gives BaseFragment no status view to use for this screen.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    override fun changePassSuccess(data: UpdatePasswordBean) {
        // The server message appears only when it is non-empty, so a success with an empty message
        // gives no feedback here.
        if (!TextUtils.isEmpty(data.message)) {
            ToastUtils.makeShortToast(data.message)
        }
    }

    override fun showException(error: ErrorBean) {
        Log.i("----->", " ChangePassFragment showException")
        // An EOF error is treated as a successful change: log out and return to login
        if (RetrofitException.EOFE_ERROR.toString() == error.code) {
            // activity!! requires the fragment to still be attached when the error arrives.
            ToastUtils.makeTopToast(activity!!, "修改密码成功！", true)

            var intent = Intent()
            intent.setClass(mContext, LoginActivity::class.java)

            // The login screen starts before finishAllActivity closes the open activities, and
            // PreferencesUtil.clear runs last.
            startActivity(intent)
            AppManager.finishAllActivity()

            PreferencesUtil.clear()
        } else {
            // Any other error code shows its msg in a top toast, with false as the last argument.
            ToastUtils.makeTopToast(activity!!, error.msg, false)
        }
    }

    /**
     * The visibility hooks that BaseFragment requires are left empty, because all setup happens in
     * startFragmentEvents.
     */
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserInvisible() {
    }
}
