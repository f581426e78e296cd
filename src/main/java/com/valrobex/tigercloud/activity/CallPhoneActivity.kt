/*
 * Shows one contact's details and lets the user dial them, for either a teacher or a parent record
 * chosen by intent extras. startEvents clears the stored number and calls initView. initView reads
 * the id and role, shows either the single call button (teacher) or the list of relationship
 * numbers (parent), and asks the presenter for the details. The presenter answers through
 * getAddressDetailSuccess, which fills the header and stores phoneNum or callList. Both click
 * handlers read that state, so they have nothing to dial until the response arrives, and every
 * dial goes through callPhone.
 */
package com.valrobex.tigercloud.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.CallListAdpter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.AddressDetail
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.AddressDetailContract
import com.valrobex.tigercloud.mvp.model.AddressDetailModel
import com.valrobex.tigercloud.mvp.presenter.AddressDetailPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.activity_call_phone.*

class CallPhoneActivity : BaseMVPActivity<AddressDetailPresenter, AddressDetailModel>(), AddressDetailContract.View {
    companion object {
        /**
         * Intent extra keys and role values: EX_ID carries the record id as an Int, and EX_TYPE
         * carries EX_TYPE_TEACHER or EX_TYPE_PARENT.
         */
        val EX_ID = "EX_ID"
        val EX_TYPE = "EX_TYPE"
        val EX_TYPE_TEACHER = 1
        val EX_TYPE_PARENT = 2
    }

    private val TAG = CallPhoneActivity::class.java.getSimpleName()
    private var mCallAdapter: CallListAdpter? = null
    //角色 1：老师  2：家长
    private var type = EX_TYPE_TEACHER
    //预留电话
    private var phoneNum = ""
    // Filled only by a parent response and empty until then, which the list click handler checks
    // before indexing.
    private var callList: List<AddressDetail.Relationship> = ArrayList()

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_call_phone
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun startEvents() {
        phoneNum = ""
        initView()
    }

    private fun initView() {
        val id = intent.getIntExtra(EX_ID, 0)
        // A missing EX_TYPE falls back to the parent role, not to the field's teacher default.
        type = intent.getIntExtra(EX_TYPE, EX_TYPE_PARENT)

        Log.i("sdasdasd","type："+type);

        if (type == EX_TYPE_TEACHER) {
            lv_call_list.setVisibility(View.GONE)
            iv_call_student_sex.setVisibility(View.GONE)
            btn_call_phone.setVisibility(View.VISIBLE)
            tv_call_teacher_status.setVisibility(View.VISIBLE)
        } else {
            tv_call_teacher_status.setVisibility(View.GONE)
            btn_call_phone.setVisibility(View.GONE)
            lv_call_list.setVisibility(View.VISIBLE)
            iv_call_student_sex.setVisibility(View.VISIBLE)
        }
        mCallAdapter = CallListAdpter(mContext)
        lv_call_list.adapter = mCallAdapter
        Log.i(TAG, "id:" + id + " type:" + type)
        // Both id and role go to the presenter as strings, e.g. id 15 in teacher mode gives "15"
        // and "1".
        mPresenter?.getAddressDetail("" + id, "" + type)
        btn_call_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // phoneNum stays empty until a teacher response sets it, and numbers of five
                // characters or fewer are ignored without any feedback.
                if (phoneNum.length > 5) {
                    callPhone(phoneNum)
                }
            }
        })
        lv_call_list.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A null number for the tapped relation shows a short toast instead of dialing.
                if (!callList.isEmpty() && callList[position].mobilePhone != null) {
                    callPhone(callList[position].mobilePhone)
                } else {
                    ToastUtils.makeShortToast("预留号码为空")
                }
            }
        }
        btn_bar_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppManager.finishActivity(this@CallPhoneActivity)
            }
        })

    }

    override fun getAddressDetailSuccess(data: AddressDetail) {
        when (type) {
            EX_TYPE_TEACHER -> {
                // An empty headImg is passed on as an empty string so the role's placeholder
                // drawable is shown, and the two roles use different placeholders.
                GlideUtils.loadCircleImage(if (!TextUtils.isEmpty(data.headImg)) data.headImg else "", iv_call_avatar,
                        R.drawable.img_avatar_defult_blue)

            }
            EX_TYPE_PARENT -> {
                GlideUtils.loadCircleImage(if (!TextUtils.isEmpty(data.headImg)) data.headImg else "", iv_call_avatar,
                        R.drawable.img_item_default);
            }
        }

        if (type == EX_TYPE_TEACHER) {
            tv_call_classes.setText(data.classes)
            tv_call_name.setText(data.teacherName)
            phoneNum = data.mobilePhone


        } else {
            tv_call_classes.setText(data.classes)
            tv_call_name.setText(data.name)
            // Sex "0" shows the woman icon, and any other value, including null, shows the man
            // icon.
            if (data.sex == "0") {
                iv_call_student_sex.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_sex_woman))
            } else {
                iv_call_student_sex.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_sex_man))

            }
            // When relationship is null, the adapter and callList keep their previous contents.
            if (data.relationship != null) {
                mCallAdapter?.update(data.relationship, true)
                callList = data.relationship
            }
        }
    }

    private fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val uri = Uri.parse("tel:$phone")
        intent.data = uri
        startActivity(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen through AppManager and is consumed. Other keys reach default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.finishActivity(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
