/*
 * Shows the signed-in teacher's card and lets them bind a card by scanning a QR code, report it,
 * reissue it or revoke it. On start, initView fills the header from preferences and calls
 * getBindInfo. The presenter replies through getBindInfoSuccess, which stores cardId, serialNO and
 * isBind and picks the panel with showCardStatus. Binding is a chain: scan, onActivityResult,
 * showScanResult, getCardMsgByCodeSuccess, showBindMsg, getSchoolSuccess, bindCard and
 * bindCardSuccess, each step waiting on the one before. Report, reissue and revoke send the cardId
 * from the last bind info, and a "2000" reply to any of them or to bindCard reloads the bind info.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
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
import com.valrobex.tigercloud.mvp.contract.TeacherCardContract
import com.valrobex.tigercloud.mvp.model.TeacherCardModel
import com.valrobex.tigercloud.mvp.presenter.TeacherCardPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.StatusBarHelper
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.uuzuche.lib_zxing.activity.CaptureActivity
import kotlinx.android.synthetic.main.fragment_card.*

class TeacherCardFragment : BaseFragment<TeacherCardPresenter, TeacherCardModel>(), TeacherCardContract.View {


    override fun getContentViewLayoutId(): Int = R.layout.fragment_card

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null
    // The visibility hooks are left empty, so the bind info loads once from startFragmentEvents
    // and again only after a successful change.
    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    // The passed component is not used. The activity component is built from TigerApplication's
    // static component and injects this fragment.
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    // This is the fragment's entry point, and all setup happens in initView.
    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {

        tv_card_title.text = mTitle ?: arguments?.getString("title")
        tv_card_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_white))
        btn_card_back.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_back_white))
        bar_card.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_blue_light))
        // The cached name shows at once. getBindInfoSuccess replaces it with the server's name
        // when the reply arrives.
        tv_card_name.text = PreferencesUtil.getString("TEACHER_NAME")
        val avatar = PreferencesUtil.getString("AVATAR")
        GlideUtils.loadCircleImage(avatar, iv_card_avatar, R.drawable.img_avatar_defult_blue)
        // activity!! throws if the fragment is not attached, so this setup must run while it is.
        StatusBarHelper.setStatusBar(activity!!, false, true)
        StatusBarHelper.setStautsBarColor(activity!!, ContextCompat.getColor(mContext, R.color.color_blue_light), 0)


        // The request is sent before the listeners are attached. Until its reply arrives, cardId
        // and serialNO are still empty strings.
        getBindInfo()

        btn_card_back.setOnClickListener({
            AppManager.finishActivity(activity!!)
        })

        btn_card_scan.setOnClickListener {
            scan()
        }
        btn_card_report.setOnClickListener {
            showUnbindTip()
        }
        // Revoke has no confirmation dialog, unlike report and reissue, so a tap goes straight to
        // the request.
        tv_card_revoke.clickWithTrigger(3000) {
            revokeCard()
        }
        btn_card_reissue.setOnClickListener({
            showReissueTip()
        })
    }

    // Builds a confirmation dialog whose title puts the current serialNO into str_card_unbind_tip.
    // Commit dismisses and then calls reportCard. Cancel only dismisses.
    private fun showUnbindTip() {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener({ holder, dialog ->
                holder?.setText(R.id.tv_dialog_title, String.format(getString(R.string.str_card_unbind_tip), serialNO))
                // Only the title line is used here. The !! throws if dialog_confirm has no
                // tv_dialog_value.
                holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE

                holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                    dialog.dismiss()
                    reportCard()
                })
                holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener {
                    dialog.dismiss()
                })
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // Sends the teacher id and school id from preferences with the cardId taken from the last
    // getBindInfoSuccess. The outcome comes back in reportCardSuccess.
    private fun reportCard() {
        val params = LinkedHashMap<String, String>()
        params["teacherID"] = PreferencesUtil.getString("TEACHER_ID")
        params["cardID"] = cardId
        params["scID"] = PreferencesUtil.getString("SCHOOL_ID")
        mPresenter?.reportCard(params)
    }

    // Follows the same dialog pattern as showUnbindTip, but the title is a fixed string with no
    // serial number. Commit leads to reissueCard.
    private fun showReissueTip() {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener({ holder, dialog ->
                holder?.setText(R.id.tv_dialog_title, getString(R.string.str_card_reissue_tip))
                holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE

                holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                    dialog.dismiss()
                    reissueCard()
                })
                holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener {
                    dialog.dismiss()
                })
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // Sends the same three fields as reportCard. The reply goes to reissueCardSuccess.
    private fun reissueCard() {
        val params = LinkedHashMap<String, String>()
        params["teacherID"] = PreferencesUtil.getString("TEACHER_ID")
        params["cardID"] = cardId
        params["scID"] = PreferencesUtil.getString("SCHOOL_ID")
        mPresenter?.reissueCard(params)
    }

    // Unlike report and reissue, this request carries no school id, only the teacher id and
    // cardId.
    private fun revokeCard() {
        val params = LinkedHashMap<String, String>()
        params["teacherID"] = PreferencesUtil.getString("TEACHER_ID")
        params["cardID"] = cardId
        mPresenter?.revokeCard(params)

    }

    private fun scan() {
        // Clearing the code means a scan starts empty. onActivityResult fills it only with a
        // non-empty decoded string.
        cardHexCode = ""
        if (isBind) {
            // Any non-null status other than "0" makes isBind true, so scanning then shows this
            // notice instead of opening the camera.
            showCardResult(getString(R.string.str_card_teacher_bind))
        } else {
            // The request code must match the check in onActivityResult, or the result is ignored.
            startActivityForResult(Intent(mContext, CaptureActivity::class.java), REQUEST_CODE)
        }
    }

    // resultCode is not checked. A cancelled scan that returns no Intent or no extras simply does
    // nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && data != null) {
            data.extras?.let {
                // result_type: 1 = decoded, 2 = decoding failed
                if (it.getInt("result_type") == 1) {
                    val result = it.getString("result_string")
                    if (!TextUtils.isEmpty(result)) {
                        // The full scanned string is kept, prefix included, because bindCard reads
                        // it after two more network round trips.
                        cardHexCode = result
                        showScanResult(cardHexCode!!)
                    } else {
                        ToastUtils.makeShortToast("解析二维码失败")
                    }
                } else if (it.getInt("result_type") == 2) {
                    ToastUtils.makeShortToast("解析二维码失败")
                }
            }
        }
    }

    private fun showScanResult(result: String) {
        // Card codes carry a "PSH" prefix that is stripped before the lookup
        if (result.startsWith("PSH") || result.startsWith("psh")) {
            // For example, "PSH12AB" is looked up as "12AB". Only all-upper or all-lower prefixes
            // match, so "Psh12AB" goes to the error dialog.
            mPresenter?.getCardMsg(result.substring(3, result.length))
        } else {
            // Any other code shows an error dialog with a title and value, and both buttons only
            // dismiss it.
            CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_confirm)
                .setConvertListener({ holder, dialog ->
                    holder?.setText(R.id.tv_dialog_title, getString(R.string.str_card_scan_error_title))
                    holder?.setText(R.id.tv_dialog_value, getString(R.string.str_card_scan_error_value_t))

                    holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                        dialog.dismiss()
                    })
                    holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener {
                        dialog.dismiss()
                    })
                })
                .setDimAmout(0.4f)
                .setOutCancel(false)
                .setMargin(50)
                .show(fragmentManager)
        }
    }

    // Asks the presenter for the teacher's binding, using the teacher id as bindID. It runs at
    // start and after each successful bind, report, revoke or reissue, and the reply lands in
    // getBindInfoSuccess.
    private fun getBindInfo() {
        val params = LinkedHashMap<String, String>()
        params["bindID"] = PreferencesUtil.getString("TEACHER_ID")
        params["type"] = "2"
        mPresenter?.getBindInfo(params)
    }

    override fun getBindInfoSuccess(data: BindInfo) {
        // A null status means the teacher has no card. isBind is reset then and the unbound panel
        // is shown.
        if (data.status != null) {
            isBind = data.status != "0"
            tv_card_name.text = data.name
            tv_card_school.text = data.scName
            tv_card_item_name.text = data.name
            tv_card_item_school.text = data.scName
            tv_card_item_hex.text = data.cardHexCode
            tv_card_item_no.text = data.serialNO
            // These values are kept for the unbind dialog title and for the cardID sent by report,
            // reissue and revoke.
            serialNO = data.serialNO
            cardId = data.cardID
            // Statuses "1" and "5" show the card with a report button, and "4" shows a dimmed card
            // with reissue and revoke. "0" and unknown values show the unbound panel. For example,
            // "3" shows the unbound panel, yet isBind was set true above.
            when (data.status) {
                "0" -> {
                    showCardStatus(false, false, false, false)

                }
                "1",
                "5" -> {
                    showCardStatus(true, true, false, false)
                }
                "4" -> {
                    showCardStatus(true, false, true, true)

                }
                else -> {
                    showCardStatus(false, false, false, false)
                }
            }

        } else {
            isBind = false
            showCardStatus(false, false, false, false)
        }
    }

    // The first flag chooses between the bound and unbound panels, and the next two toggle their
    // buttons. The last flag also switches the status text, the card's alpha and the text colour.
    // Each branch sets every property, so a call fully replaces the previous state whatever was
    // shown before.
    private fun showCardStatus(
        showBindCardMsg: Boolean,
        showReportBtn: Boolean,
        showReissueBtn: Boolean,
        showRevokeBtn: Boolean
    ) {
        Log.i(
            "showCardStatus",
            "showBindCardMsg:" + showBindCardMsg +
                    "  showReportBtn:" + showReportBtn +
                    "  showReissueBtn:" + showReissueBtn +
                    "  showRevokeBtn:" + showRevokeBtn + "  ")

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
            // An alpha of 100 out of 255 dims the card to roughly 40 percent to mark it as
            // reported. The else branch restores it to 255.
            rl_card_bind.background.alpha = 100
            tv_card_item_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_999))
            tv_card_item_school.setTextColor(ContextCompat.getColor(mContext, R.color.color_999))
            tv_card_item_hex.setTextColor(ContextCompat.getColor(mContext, R.color.color_999))
            tv_card_item_no.setTextColor(ContextCompat.getColor(mContext, R.color.color_999))
        } else {
            tv_card_revoke.visibility = View.GONE
            tv_card_status.text = getString(R.string.str_card_bind)
            rl_card_bind.background.alpha = 255
            tv_card_item_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tv_card_item_school.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tv_card_item_hex.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
            tv_card_item_no.setTextColor(ContextCompat.getColor(mContext, R.color.color_black))
        }
    }

    // Handles the lookup of a scanned card. Only status "2" moves on to binding, and every other
    // status ends in a message dialog.
    override fun getCardMsgByCodeSuccess(data: CardInfo) {
        when (data.status) {
            "0" -> {
                showCardResult(getString(R.string.str_card_status_0))
            }
            "1" -> {
                showCardResult(getString(R.string.str_card_status_1))
            }
            "2" -> {
                showBindMsg(data)
            }
            "3" -> {
                showCardResult(getString(R.string.str_card_status_3))
            }
            "4" -> {
                showCardResult(getString(R.string.str_card_status_4))
            }
            else -> {
                showCardResult(getString(R.string.str_card_status_default))
            }
        }
    }

    // A single-message dialog used for refusals and failures. It logs the message, and both
    // buttons only dismiss.
    private fun showCardResult(s: String) {
        Log.i(TAG, s)
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener({ holder, dialog ->
                holder?.setText(R.id.tv_dialog_title, s)
                holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE

                holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                    dialog.dismiss()
                })
                holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener {
                    dialog.dismiss()
                })
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    // Confirms the bind with the card's serialNo in the title. Commit then checks the card's
    // school before bindCard runs.
    private fun showBindMsg(data: CardInfo) {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener({ holder, dialog ->
                holder?.setText(R.id.tv_dialog_title, String.format(getString(R.string.str_card_bind_tip), data.serialNo))
                holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE

                holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                    dialog.dismiss()
                    getSchool(data.scID)
                })
                holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener {
                    dialog.dismiss()
                })
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }

    private fun getSchool(scID: String) {
        mPresenter?.getSchoolMsg(scID)
    }

    // Binding goes ahead only when the school status is "1". Statuses "2" to "5" and any other
    // value each show their own message.
    override fun getSchoolSuccess(data: SchoolMsg) {
        when (data.status) {
            "1" -> {
                bindCard()
            }
            "2" -> {
                showCardResult(getString(R.string.str_school_status_2))
            }
            "3" -> {
                showCardResult(getString(R.string.str_school_status_3))
            }
            "4" -> {
                showCardResult(getString(R.string.str_school_status_4))
            }
            "5" -> {
                showCardResult(getString(R.string.str_school_status_5))
            }
            else -> {
                showCardResult(getString(R.string.str_school_status_default))
            }
        }
    }

    // cardHexCode cannot be null here. It starts as "", scan resets it to "", and onActivityResult
    // assigns only a non-empty result.
    private fun bindCard() {
        Log.i(TAG, "绑卡")
        val params = LinkedHashMap<String, String>()
        params["teacherID"] = PreferencesUtil.getString("TEACHER_ID")
        params["cardHexCode"] = cardHexCode!!
        mPresenter?.bindCard(params)
    }

    // "2000" is the success code and triggers a reload of the bind info. Otherwise the server's
    // message is shown in a top toast, falling back to a fixed text when it is null.
    override fun bindCardSuccess(data: BaseResponse<Any>) {
        Log.i(TAG, "绑卡结果")
        if (data.resultStatusCode.equals("2000")) {
            getBindInfo()
        } else {
            val msg = data.resultMessage ?: "绑卡失败！"
            ToastUtils.makeTopToast(activity!!, msg, false)
        }
    }

    // Unlike bindCardSuccess, the failure here is shown in a dialog with a fixed string, not the
    // server's message.
    override fun reportCardSuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode.equals("2000")) {
            getBindInfo()
        } else {
            showCardResult(getString(R.string.str_card_unbind_fail))
        }
    }

    override fun revokeCardSuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode.equals("2000")) {
            getBindInfo()
        } else {
            showCardResult(getString(R.string.str_card_revoke_fail))
        }
    }

    override fun reissueCardSuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode.equals("2000")) {
            getBindInfo()
        } else {
            showCardResult(getString(R.string.str_card_reissue_fail))
        }
    }

    // Set only by getBindInfoSuccess and read by scan to decide between the notice and the camera.
    private var isBind: Boolean = false

    // Set by getInstance before the fragment is attached. It is null when the fragment is created
    // some other way.
    private var mTitle: String? = null

    companion object {
        val TAG: String = TeacherCardFragment::class.java.simpleName
        /**
         * The title is held in the mTitle field and in the arguments, which initView reads when
         * mTitle is unset.
         */
        fun getInstance(title: String): TeacherCardFragment {
            val bundle = Bundle()
            bundle.putString("title", title)
            val fragment = TeacherCardFragment()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    // Holds the last decoded QR string between onActivityResult and bindCard.
    private var cardHexCode: String? = ""
    // The request code passed to the capture activity and checked in onActivityResult.
    private var REQUEST_CODE = 32352
    // Holds the serial number from the last bind info and is formatted into the unbind
    // confirmation title.
    internal var serialNO = ""
    // Holds the card id from the last bind info and is sent as cardID by report, reissue and
    // revoke.
    private var cardId = ""
}
