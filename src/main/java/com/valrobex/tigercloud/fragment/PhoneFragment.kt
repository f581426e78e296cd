/*
 * Collects a phone number, checks the account behind it through the presenter, and then asks for
 * an SMS code before moving on to CodeFragment. The page type comes from the arguments and picks
 * the title and the check rule. It also decides whether a masked, stored number is filled in. The
 * next button runs checkPhone, which records mPhone and shows pb_phone_commit. The result arrives
 * in checkPhoneSuccess or showException, which route by type to sendCode. sendCodeSuccess then
 * swaps in CodeFragment using the same mPhone and type.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.PhoneCodeResponse
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.CheckPhoneContract
import com.valrobex.tigercloud.mvp.model.CheckPhoneModel
import com.valrobex.tigercloud.mvp.presenter.CheckPhonePresenter
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.HidePhone
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TiStringUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import kotlinx.android.synthetic.main.fragment_phone.*

class PhoneFragment : BaseFragment<CheckPhonePresenter, CheckPhoneModel>(), CheckPhoneContract.View, View.OnClickListener {
    /**
     * 拿到号码查询结果，按页面类型校验后发送验证码
     */
    override fun checkPhoneSuccess(data: UserMsg){
        // Types 1, 4 and 5 share the registration rule, 2 uses the find-password rule and 3 the
        // change-phone rule. Any other type value matches no branch, so no code is sent and the
        // progress bar stays visible.
        if(type == TYPE_REGISTER){
            //新用户注册
            registerCheck(data)
        }else if(type == TYPE_REGISTER_PRE){
            //新用户预注册
            registerCheck(data)
        }else if(type == TYPE_TECHER_REGISTER_PRE){
            //新用户预注册
            registerCheck(data)
        } else if(type == TYPE_FIND_PASS){
            //找回密码
            findPassCheck(data)
        }else if(type == TYPE_CHANGE_PHONE){
            //修改手机号
            changeCheck(data)
        }
    }

    override fun showBusinessError(error: ErrorBean) {
        super.showBusinessError(error)
        // The base class handles the error first; this only hides the progress bar so the user can
        // retry.
        pb_phone_commit.visibility = View.GONE
    }

    override fun showException(error: ErrorBean){
        pb_phone_commit.visibility = View.GONE
        // An error whose code equals RetrofitException.EOFE_ERROR is handled as a number with no
        // account data. Registration and phone-change flows go on to send the code, and
        // find-password reports the number as unregistered. Any other code shows its message in a
        // top toast.
        if(RetrofitException.EOFE_ERROR.toString() == error.code){
            if(type == TYPE_REGISTER){
                //新用户注册
                sendCode(mPhone)
            }else if(type == TYPE_REGISTER_PRE){
                //新用户预注册
                sendCode(mPhone)
            }else if(type == TYPE_TECHER_REGISTER_PRE){
                //新用户预注册
                sendCode(mPhone)
            } else if(type == TYPE_FIND_PASS){
                //找回密码
                ToastUtils.makeShortToast("号码未注册")
            }else if(type == TYPE_CHANGE_PHONE){
                //修改手机号
                sendCode(mPhone)
            }
        }else{
            ToastUtils.makeTopToast(activity!!,error.msg,false)
        }
    }


    override fun checkPhoneError(any: Any) {

    }

    private var mTitle: String? = null

    // Defaults to TYPE_REGISTER when neither getInstance nor the arguments supply a type.
    private var type: Int = TYPE_REGISTER

    // Holds the number last submitted by checkPhone. sendCode and sendCodeSuccess read it later
    // with !!, so it must be set before the presenter is called.
    private var mPhone: String? = ""

    private var mCodeFragment: CodeFragment? = null


    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun startFragmentEvents() {
        L.init(PhoneFragment::class.java)
        // The arguments win over the fields set in getInstance, so the values survive when the
        // fragment is recreated from its Bundle. If an argument is missing, the current value is
        // kept.
        mTitle = arguments?.getString("title") ?: mTitle
        type = arguments?.getInt("type", type) ?: type
        initView()
        setOnClick()
    }


    private fun initView() {
        // Cleared so that a stale number is never sent before checkPhone sets a new one.
        mPhone = ""
        when (type) {
            TYPE_REGISTER -> {
                //新用户注册
                tv_common_title!!.text = "新用户注册"
            }
            TYPE_REGISTER_PRE -> {
                //预设新用户注册
                tv_common_title!!.text = "新用户注册"
                // The saved USERNAME is shown masked and the field is disabled. checkPhone then
                // sees the "*" and swaps the stored number back in.
                val phoneNum = PreferencesUtil.getString("USERNAME")
                et_register_phone.isEnabled = false
                et_register_phone!!.setText(HidePhone(phoneNum))
            }
            TYPE_TECHER_REGISTER_PRE -> {
                //预设教师注册
                tv_common_title!!.text = "新用户注册"
                val phoneNum = PreferencesUtil.getString("USERNAME")
                et_register_phone.isEnabled = false
                et_register_phone!!.setText(HidePhone(phoneNum))
            }
            TYPE_FIND_PASS -> {
                //找回密码
                tv_common_title!!.text = "找回密码"
                // Unlike the pre-registration types, the field stays enabled, so the user may
                // replace the masked number with another one.
                val phoneNum = PreferencesUtil.getString("USERNAME")
                et_register_phone!!.setText(HidePhone(phoneNum))
            }
            TYPE_CHANGE_PHONE -> {
                //修改手机号
                tv_common_title!!.text = "修改手机号"
            }
        }
    }

    private fun setOnClick() {
        btn_bar_back!!.setOnClickListener(this)
        btn_clean_phone!!.setOnClickListener(this)
        et_register_phone!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the clear button only while the field has text. Clearing the field from
            // onClick hides the button again through this same callback.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    btn_clean_phone!!.visibility = View.VISIBLE
                } else {
                    btn_clean_phone!!.visibility = View.GONE
                }
            }
        })
        btn_register_next.clickWithTrigger(2000){
            // The keyboard is hidden before validation so that toasts and the progress bar are not
            // covered.
            hideSoft()
            checkPhone()
        }
    }

    /**
     * 验证手机号
     */
    private fun checkPhone() {
        var phone = et_register_phone.text.trim().toString()
        if(phone.isEmpty()){
            ToastUtils.makeShortToast(getString(R.string.str_input_phone))
            return
        }
        //号码被隐藏显示时使用保存的号码
        if(phone.contains("*")){
            // Masked text containing "*" cannot pass the number check, so the unmasked number
            // saved under USERNAME is validated and sent instead.
            phone = PreferencesUtil.getString("USERNAME")
        }
        if(!TiStringUtil.checkPhoneNum(phone)){
            ToastUtils.makeShortToast(getString(R.string.str_input_phone_error))
            return
        }
        // This is always true here because an invalid number has already returned. mPhone is
        // recorded before the request so the response handlers can use it.
        if(TiStringUtil.checkPhoneNum(phone)){
            mPhone=phone
            mPresenter?.checkPhone(phone)
            pb_phone_commit.visibility = View.VISIBLE
        }
    }

    /**
     * 点击事件监听
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_bar_back -> {
                // Back finishes the whole hosting activity rather than popping this fragment.
                AppManager.finishActivity(activity!!)
            }
            R.id.btn_clean_phone -> {
                et_register_phone.setText(null)
            }
        }
    }

    /**
     * 获取布局文件
     */
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_phone
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    companion object {
        val TAG = PhoneFragment::class.java.simpleName

        /**
         * 新用户注册
         */
        val TYPE_REGISTER = 1
        /**
         * 找回密码
         */
        val TYPE_FIND_PASS = 2
        /**
         * 修改手机号
         */
        val TYPE_CHANGE_PHONE = 3
        /**
         * 新用户预注册
         */
        val TYPE_REGISTER_PRE = 4

        /**
         * 新用户预注册
         */
        val TYPE_TECHER_REGISTER_PRE = 5

        /**
         * Stores title and type both in the arguments and in the fields. startFragmentEvents later
         * re-reads them from the arguments.
         */
        fun getInstance(title: String, type: Int): PhoneFragment {
            val sf = PhoneFragment()
            sf.arguments = Bundle().apply { putString("title", title); putInt("type", type) }
            sf.mTitle = title
            sf.type = type
            return sf
        }
    }

    /**
     * 注册
     */
    private fun registerCheck(data: UserMsg) {
        // A code is sent when the list is null, or when it holds exactly one entry whose type is
        // "2". For example, a single entry of type "1", an empty list, or two entries all show
        // "already registered" and hide the progress bar.
        if(data.userAccountTypeList == null){
            //发送短信验证码
            sendCode(mPhone)
        }else if(data.userAccountTypeList != null && data.userAccountTypeList.isNotEmpty() && data.userAccountTypeList.size<2 && "2" == data.userAccountTypeList[0].type){
            //发送短信验证码
            sendCode(mPhone)
        }else{
            ToastUtils.makeTopToast(activity!!,"该号码已被注册",false)
            pb_phone_commit.visibility = View.GONE
        }
    }

    /**
     * 忘记密码
     */

    private fun findPassCheck(data: UserMsg) {
        // A null or empty list means the number has no account, so no code is sent. Any entry at
        // all allows the reset code.
        if(data.userAccountTypeList == null || data.userAccountTypeList.isEmpty()){
            ToastUtils.makeTopToast(activity!!,"该号码未注册",false)
            pb_phone_commit.visibility = View.GONE
        }else{
            //发送短信验证码
            sendCode(mPhone)
        }
    }

    /**
     * 修改手机号
     */

    private fun changeCheck(data: UserMsg) {
        // Changing the phone uses the same rule as find-password: a code is sent only when the
        // list has at least one entry.
        if(data.userAccountTypeList == null || data.userAccountTypeList.isEmpty()){
            ToastUtils.makeTopToast(activity!!,"号码未注册",false)
            pb_phone_commit.visibility = View.GONE
        }else{
            //发送短信验证码
            sendCode(mPhone)
        }
    }

    /**
     * 发送短信验证码
     */

    private fun sendCode(mPhone: String?){
        // The parameter shadows the field. Callers pass the field, which checkPhone has already
        // set, so the !! relies on that order.
        mPresenter?.sendCode(mPhone!!)
    }

    override fun sendCodeSuccess(data: PhoneCodeResponse) {
        // The null check guards against the view no longer being present when the response
        // arrives.
        if(pb_phone_commit!=null){
            pb_phone_commit.visibility = View.GONE
        }
        // The response key, the page type and the phone go to CodeFragment. It is placed in
        // fl_common_container and added to the back stack, so back returns to this page.
        replaceFragmentWithStack(CodeFragment.getInstance("验证码校验", type, data.key, mPhone!!), R.id.fl_common_container, CodeFragment.TAG)
    }

    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
