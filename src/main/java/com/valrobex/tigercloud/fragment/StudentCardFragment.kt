/*
 * Shows one student's card binding screen and lets the user scan, bind, report, reissue or revoke
 * that student's card. initView reads the title and student id from the arguments, loads the
 * student row from the local database and asks the presenter for bind info; getBindInfoSuccess
 * then sets isBind, serialNO and cardId and picks which layout and buttons showCardStatus makes
 * visible. A scan is the start of a longer chain: CaptureActivity returns a code, showScanResult
 * passes it on, getCardMsgByCodeSuccess and showBindMsg confirm it, getSchoolSuccess checks the
 * school, and bindCard sends the request. Every presenter reply comes back through one of the
 * override callbacks. A successful bind or revoke calls getBindInfo again, so the displayed state
 * is always rebuilt from the server's bind info.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.CardInfo
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.StudentBean
import com.valrobex.tigercloud.mvp.contract.StudentCardContract
import com.valrobex.tigercloud.mvp.model.StudentCardModel
import com.valrobex.tigercloud.mvp.presenter.StudentCardPresenter
import com.valrobex.tigercloud.utils.StatusBarHelper
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener
import com.uuzuche.lib_zxing.activity.CaptureActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_card.*

class StudentCardFragment : BaseFragment<StudentCardPresenter, StudentCardModel>(), StudentCardContract.View {

    // Written only by getBindInfoSuccess; while true, scan() shows a message instead of opening
    // the scanner.
    private var isBind = false
    // Filled by the database load in getStudent. reportCard and bindCard do nothing while it or
    // the fields they need are null, so both depend on that load having finished.
    var mStudent: StudentBean? = null

    private var mTitle: String? = null

    // Cleared at the start of each scan and set to the last decoded string in onActivityResult.
    private var cardHexCode = ""
    // Id of the scanned card, set only when the user confirms in showBindMsg and later sent by
    // bindCard. It is separate from cardId, which comes from the bind info.
    private var cardID = ""

    // Set by getInstance or the arguments. getBindInfo, revokeCard and goToPay all send it, and
    // initView loads nothing while it is empty.
    private var studentId = ""

    // Matched against requestCode in onActivityResult to recognise the scanner's result.
    private var REQUEST_CODE = 32352

    // Serial number from the last bind-info response, shown in the report confirmation dialog.
    private var serialNO = ""

    // Card id from the last bind-info response, sent by revokeCard and passed to
    // ReportCardFragment. It stays empty until bind info with a status has arrived.
    private var cardId: String = ""


    // The component passed in is not used; the builder takes
    // TigerApplication.mApplicationComponent instead.
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    // Repeats the status bar setup from initView, so the yellow bar is applied again every time
    // the fragment becomes visible.
    override fun onUserVisible() {
        StatusBarHelper.setStatusBar(activity!!, false, false)
        StatusBarHelper.setStautsBarColor(activity!!, ContextCompat.getColor(mContext!!, R.color.color_yellow), 0)
    }

    // BaseFragment's hook for starting the screen; all setup runs through initView.
    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        // A key found in the arguments replaces the value that getInstance wrote directly, and a
        // missing key keeps that value through the elvis operator. For example, a bundle without
        // TITLE leaves mTitle unchanged.
        arguments?.let {
            mTitle = it.getString("TITLE") ?: mTitle
            studentId = it.getString(STUDENT_ID) ?: studentId
        }
        tv_card_title.text = mTitle
        ll_card_top.setBackgroundResource(R.drawable.img_card_top_yellow)
        tv_card_title.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
        btn_card_back.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_back_black))
        tv_card_name.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
        tv_card_school.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
        bar_card.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_yellow))
        StatusBarHelper.setStatusBar(activity!!, false, false)
        StatusBarHelper.setStautsBarColor(activity!!, ContextCompat.getColor(mContext!!, R.color.color_yellow), 0)
        btn_card_report.setBackgroundResource(R.drawable.selector_btn_yellow_rectangle)
        btn_card_report.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
        btn_card_reissue.setBackgroundResource(R.drawable.selector_btn_yellow_rectangle)
        btn_card_reissue.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
        // With an empty id neither the student nor the bind info is requested, so the name, school
        // and card area keep their layout defaults.
        if (!TextUtils.isEmpty(studentId)) {
            getStudent(studentId)
            getBindInfo(studentId)
        }
        btn_card_back.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        // Whether the scanner opens at all is decided inside scan() from isBind.
        btn_card_scan.setOnClickListener {
            scan()
        }
        btn_card_report.setOnClickListener {
            showUnbindTip()
        }
        // Revoke uses clickWithTrigger with 3000, while the other buttons use plain click
        // listeners.
        tv_card_revoke.clickWithTrigger(3000) {
            revokeCard()
        }
        btn_card_reissue.setOnClickListener {
            showReissueTip()
        }

    }

    // stuId.toInt() runs before the Rx chain is built, so a non-numeric id throws here in the
    // caller and not in the error consumer. The query runs on the io scheduler and the result is
    // delivered on the main thread, where the views are written. Errors are only logged.
    private fun getStudent(stuId: String) {
        AppDatabaseHelper.getInstance(mContext!!).appDatabase
            .studentDao
            .findByStudentId(stuId.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<StudentBean> {
                override fun accept(bean: StudentBean) {
                    mStudent = bean
                    tv_card_name.text = bean.studentName
                    tv_card_school.text = bean.schoolName
                    // Both branches pass the same placeholder; a null URL is sent to Glide as an
                    // empty string.
                    if (bean.imgURL != null) {
                        GlideUtils.loadCircleImage(bean.imgURL!!, iv_card_avatar, R.drawable.img_item_default)
                    } else {
                        GlideUtils.loadCircleImage("", iv_card_avatar, R.drawable.img_item_default)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    Log.e(MainFragment.TAG, e.message.toString())
                }

            }).isDisposed
    }

    companion object {
        val TAG: String = StudentCardFragment::class.java.simpleName
        /**
         * Used as the bundle key both when getInstance writes the arguments and when initView
         * reads them.
         */
        var STUDENT_ID = "STUDENT_ID"

        /**
         * Use this factory. Title and student id are stored in the arguments bundle and read back
         * in initView. With an empty studentId, initView loads neither the student nor the bind
         * info.
         */
        fun getInstance(title: String, studentId: String): StudentCardFragment {
            val fragment = StudentCardFragment()
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            bundle.putString(STUDENT_ID, studentId)
            fragment.arguments = bundle
            // The fields are also set directly, so they hold values before initView reads them
            // back from the bundle.
            fragment.mTitle = title
            fragment.studentId = studentId
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_card

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    // The dialog title is formatted with serialNO from the bind info. Confirming dismisses the
    // dialog first and then calls reportCard; cancel only dismisses.
    private fun showUnbindTip() {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                    holder?.setText(R.id.tv_dialog_title,
                        String.format(getString(R.string.str_card_unbind_tip), serialNO)
                    )
                    holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE
                    holder?.getView<Button>(R.id.btn_dialog_commit)!!.setTextColor(
                        ContextCompat.getColor(mContext!!, R.color.color_yellow)
                    )
                    holder?.setOnClickListener(R.id.btn_dialog_commit) {
                        dialog.dismiss()
                        reportCard()
                    }
                    holder?.setOnClickListener(R.id.btn_dialog_cancel) {
                        dialog.dismiss()
                    }

                }

            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // Navigates only when mStudent and its school name, school id, name and student id are all
    // non-null; otherwise nothing happens and nothing is shown. ReportCardFragment is added to the
    // back stack in fl_common_container, with cardId taken from the bind info.
    internal fun reportCard() {
        mStudent?.let { student ->
            student.schoolName?.let { schoolName ->
                student.schoolId?.let { schoolId ->
                    student.studentName?.let { studentName ->
                        student.studentId?.let { studentId ->
                            replaceFragmentWithStack(ReportCardFragment.getInstance(
                                schoolName, schoolId, studentName,
                                studentId, cardId
                            ), R.id.fl_common_container, ReportCardFragment.TAG
                            )
                        }
                    }
                }
            }
        }
    }

    // Same dialog layout as the report tip, with a fixed message; confirming leads to goToPay.
    private fun showReissueTip() {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                    holder?.setText(R.id.tv_dialog_title, getString(R.string.str_card_reissue_tip))
                    holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE
                    holder?.getView<Button>(R.id.btn_dialog_commit)!!.setTextColor(
                        ContextCompat.getColor(mContext!!, R.color.color_yellow)
                    )
                    holder?.setOnClickListener(R.id.btn_dialog_commit) {
                        dialog.dismiss()
                        goToPay()
                    }
                    holder?.setOnClickListener(R.id.btn_dialog_cancel) {
                        dialog.dismiss()
                    }

                }

            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // Opens OrderFragment with the fixed first argument "2" and this student's id, added to the
    // back stack so Back returns here.
    internal fun goToPay() {
        replaceFragmentWithStack(OrderFragment.getInstance("2", studentId),
            R.id.fl_common_container, OrderFragment.TAG
        )

    }

    // Sends the current studentId and cardId, so the request carries an empty cardId if no bind
    // info has arrived yet. The reply comes back in revokeCardSuccess.
    private fun revokeCard() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["studID"] = studentId
        map["cardID"] = cardId
        mPresenter?.revokeCard(map)
    }

    // cardHexCode is cleared before the isBind check, so even a blocked scan drops the previous
    // code.
    private fun scan() {
        cardHexCode = ""
        if (isBind) {
            showCardResult(getString(R.string.str_card_teacher_bind))
        } else {
            startActivityForResult(Intent(mContext, CaptureActivity::class.java), REQUEST_CODE)
        }
    }

    // Only this fragment's request code with a non-null intent and extras is handled, and
    // resultCode is not checked. A type of 1 with an empty string and a type of 2 both show the
    // same failure toast; any other type is ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // result_type: 1 = decoded, 2 = decoding failed
                if (bundle.getInt("result_type") == 1) {
                    val cardHexCode = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(cardHexCode)) {
                        // The local val shadows the field, so this.cardHexCode is needed to store
                        // the value.
                        this.cardHexCode = cardHexCode ?: ""
                        showScanResult(this.cardHexCode)
                    } else {
                        ToastUtils.makeShortToast("解析二维码失败")
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.makeShortToast("解析二维码失败")
                }
            }
        }
    }

    // Only the exact prefixes "PSH" and "psh" are accepted; the three characters are removed and
    // the rest is sent to the presenter. For example, "PSH12AB" sends "12AB", while "Psh12AB"
    // falls through to the error dialog. The reply arrives in getCardMsgByCodeSuccess.
    private fun showScanResult(result: String) {
        if (result.startsWith("PSH") || result.startsWith("psh")) {
            mPresenter?.getCardMsg(result.substring(3, result.length))
        } else {
            CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_confirm)
                .setConvertListener(object : ViewConvertListener {
                    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                        holder?.setText(R.id.tv_dialog_title, getString(R.string.str_card_scan_error_title))
                        holder?.setText(R.id.tv_dialog_value, getString(R.string.str_card_scan_error_value_t))
                        holder?.getView<Button>(R.id.btn_dialog_commit)?.setTextColor(
                            ContextCompat.getColor(mContext!!, R.color.color_yellow)
                        )
                        holder?.setOnClickListener(R.id.btn_dialog_commit) {
                            dialog.dismiss()
                        }
                        holder?.setOnClickListener(R.id.btn_dialog_cancel) {
                            dialog.dismiss()
                        }
                    }

                })
                .setDimAmout(0.4f)
                .setOutCancel(false)
                .setMargin(50)
                .show(fragmentManager)
        }
    }

    // Type is always "3". Runs at start-up and again after a successful bind or revoke; the reply
    // arrives in getBindInfoSuccess.
    private fun getBindInfo(stuId: String) {
        var map: MutableMap<String, String> = mutableMapOf()
        map["bindID"] = stuId
        map["type"] = "3"
        mPresenter?.getBindInfo(map)
    }

    override fun getBindInfoSuccess(data: BindInfo) {
        // Any non-null status other than "0" counts as bound. While isBind is true, scan() shows
        // the already-bound message instead of opening the scanner.
        if (data.status != null) {
            isBind = data.status != "0"
            tv_card_name.text = data.name
            tv_card_school.text = data.scName
            tv_card_item_name.text = data.name
            tv_card_item_school.text = data.scName
            tv_card_item_hex.text = data.cardHexCode
            tv_card_item_no.text = data.serialNO
            serialNO = data.serialNO
            cardId = data.cardID
            // Examples: "1" or "5" show the bound card with the report button; "4" shows the card
            // dimmed with reissue and revoke; "0" and any unlisted status show the unbound layout.
            when (data.status) {
                "0" -> showCardStatus(false, false, false, false)
                "1", "5" -> showCardStatus(true, true, false, false)
                "4" -> showCardStatus(true, false, true, true)
                else -> showCardStatus(false, false, false, false)
            }
        } else {
            // The flag is reset and the unbound layout shown; names, serial number and cardId
            // keep whatever an earlier call set.
            isBind = false
            // The null-status branch shows the same layout as status "0".
            showCardStatus(false, false, false, false)
        }
    }

    // The four flags are applied independently. The first flag swaps the unbound container for the
    // bound one, and the revoke flag also sets the status text, the card background alpha and the
    // grey or black text colours.
    private fun showCardStatus(
        showBindCardMsg: Boolean, showReportBtn: Boolean,
        showReissueBtn: Boolean, showRevokeBtn: Boolean,
    ) {
        Log.i(
            "showCardStatus",
            "showBindCardMsg:" + showBindCardMsg + "  " +
                    "showReportBtn:" + showReportBtn + "  " +
                    "showReissueBtn:" + showReissueBtn + "  " +
                    "showRevokeBtn:" + showRevokeBtn + "  ",
        );
        if (showBindCardMsg) {
            ll_card_unbind.visibility = View.GONE
            rl_card_bind.visibility = View.VISIBLE
        } else {
            ll_card_unbind.visibility = View.VISIBLE
            rl_card_bind.visibility = View.GONE
        }

        if (showReportBtn) {
            btn_card_report.visibility = View.VISIBLE
        } else {
            btn_card_report.visibility = View.GONE
        }

        if (showReissueBtn) {
            btn_card_reissue.visibility = View.VISIBLE
        } else {
            btn_card_reissue.visibility = View.GONE
        }

        if (showRevokeBtn) {
            tv_card_revoke.visibility = View.VISIBLE
            tv_card_status.text = getString(R.string.str_card_unbind)
            // 100 out of 255 dims the bound card; the else branch sets 255 again, so switching
            // back fully restores it.
            rl_card_bind.background.alpha = 100
            tv_card_item_name.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_999))
            tv_card_item_school.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_999))
            tv_card_item_hex.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_999))
            tv_card_item_no.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_999))
        } else {
            tv_card_revoke.visibility = View.GONE
            tv_card_status.text = getString(R.string.str_card_bind)
            rl_card_bind.background.alpha = 255
            tv_card_item_name.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
            tv_card_item_school.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
            tv_card_item_hex.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
            tv_card_item_no.setTextColor(ContextCompat.getColor(mContext!!, R.color.color_black))
        }
    }

    // Only status "2" continues toward binding, through showBindMsg; every other value ends in a
    // message dialog.
    override fun getCardMsgByCodeSuccess(data: CardInfo) {
        when (data.status) {
            "0" -> showCardResult(getString(R.string.str_card_status_0))
            "1" -> showCardResult(getString(R.string.str_card_status_1))
            "2" -> showBindMsg(data)
            "3" -> showCardResult(getString(R.string.str_card_status_3))
            "4" -> showCardResult(getString(R.string.str_card_status_4))
            else -> showCardResult(getString(R.string.str_card_status_default))
        }

    }

    // Shared single-message dialog used for card, school and revoke results; both buttons only
    // dismiss it.
    private fun showCardResult(message: String) {
        Log.i(TAG, message)
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                    holder?.setText(R.id.tv_dialog_title,
                        message
                    )
                    holder?.setText(R.id.tv_dialog_title,
                        message
                    )
                    holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE
                    holder?.getView<Button>(R.id.btn_dialog_commit)!!.setTextColor(
                        ContextCompat.getColor(mContext!!, R.color.color_yellow)
                    )
                    holder?.setOnClickListener(R.id.btn_dialog_commit) {
                        dialog.dismiss()
                    }
                    holder?.setOnClickListener(R.id.btn_dialog_cancel) {
                        dialog.dismiss()
                    }

                }

            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // The title is formatted with the student's name from mStudent and the scanned card's serial
    // number.
    private fun showBindMsg(data: CardInfo) {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                    holder?.setText(R.id.tv_dialog_title,
                        String.format(getString(R.string.str_card_bind_tip2), mStudent?.studentName, data.serialNo)
                    )
                    holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE
                    holder?.getView<Button>(R.id.btn_dialog_commit)!!.setTextColor(
                        ContextCompat.getColor(mContext!!, R.color.color_yellow)
                    )
                    holder?.setOnClickListener(R.id.btn_dialog_commit) {
                        dialog.dismiss()
                        // cardID is stored before the school lookup because bindCard reads it
                        // later, after getSchoolSuccess returns.
                        cardID = data.cardID
                        getSchool(data.scID)
                    }
                    holder?.setOnClickListener(R.id.btn_dialog_cancel) {

                        dialog.dismiss()
                    }
                }

            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // The reply arrives in getSchoolSuccess.
    internal fun getSchool(scID: String) {
        mPresenter?.getSchoolMsg(scID)
    }

    // School statuses "1" and "3" go on to bindCard; every other value shows a message and the
    // bind stops.
    override fun getSchoolSuccess(data: SchoolMsg) {
        when (data.status) {
            "1" -> bindCard()
            "2" -> showCardResult(getString(R.string.str_school_status_2))
            "3" -> bindCard()
            "4" -> showCardResult(getString(R.string.str_school_status_4))
            "5" -> showCardResult(getString(R.string.str_school_status_5))
            else -> showCardResult(getString(R.string.str_school_status_default))
        }

    }

    // Sends the cardID saved in showBindMsg with mStudent's studentId; if mStudent or its id is
    // null, no request is made and nothing is shown. The reply arrives in bindCardSuccess.
    private fun bindCard() {
        Log.i(TAG, "绑卡");
        var map: MutableMap<String, String> = mutableMapOf()
        if (cardID != null) {
            if (mStudent?.studentId != null) {
                map["cardID"] = cardID!!
                map["studID"] = mStudent?.studentId!!
                mPresenter?.bindCard(map)

            }
        }
    }

    override fun bindCardSuccess(data: BaseResponse<Any>) {
        Log.i(TAG, "绑卡结果");
        // "2000" is the only code treated as success. Bind info is then reloaded, so isBind and
        // the layout reflect the new card.
        if (data.resultStatusCode == "2000") {
            getBindInfo(studentId)
        } else {
            // Shows the server's message, or the fixed fallback text when that message is null.
            ToastUtils.makeTopToast(activity!!, data.resultMessage ?: "绑卡失败！", false)
        }

    }

    // Same success check as bindCardSuccess. Success reloads bind info, and failure shows a fixed
    // message dialog instead of a toast.
    override fun revokeCardSuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode == "2000") {
            getBindInfo(studentId)
        } else {
            showCardResult(getString(R.string.str_card_revoke_fail))
        }
    }

}
