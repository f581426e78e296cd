/*
 * Shows a settings screen with a phone number row, entries for changing the password and the phone
 * number, and a logout button whose variant depends on the client type. startEvents builds
 * everything through initView, and the lazy-visibility callbacks are left empty, so all set-up
 * happens there. Logging out goes through a confirm dialog. clearData then wipes four database
 * tables and the preferences, keeping only the TEACHER_CLIENT flag. Finally it closes every
 * activity and starts LoginActivity in a new task.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.LoginActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.HidePhone
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.RxJava2Helper
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener

class SettingFragment : BaseLazyFragment() {

    companion object {
        val TAG: String = SettingFragment::class.java.simpleName
        /**
         * The bundle attached here stays empty; the title is held only in the mTitle field, which
         * initView reads.
         */
        fun getInstance(title: String): SettingFragment {
            val fragment = SettingFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
    }

    override fun startEvents() {
        initView()
    }

    private fun initView() {
        // mTitle is nullable, so a fragment not built through getInstance shows no title text.
        view!!.findViewById<TextView>(R.id.tv_common_title).text = mTitle

        // The client type picks both the phone icon and which exit button is shown. Exactly one of
        // btn_exit and btn_exit_p ends up visible, and both call the same logout().
        if (AppConfig.APP_TEACHER_CLIENT) {
            view!!.findViewById<ImageView>(R.id.iv_setting_phone).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.img_phone
                )
            )
            view!!.findViewById<Button>(R.id.btn_exit_p).visibility = View.GONE
            view!!.findViewById<Button>(R.id.btn_exit).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_setting_phone).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.img_phone_yellow
                )
            )
            view!!.findViewById<Button>(R.id.btn_exit_p).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.btn_exit).visibility = View.GONE
        }

        // Shows the stored USERNAME preference passed through HidePhone; clearData removes this
        // preference when the user logs out.
        view!!.findViewById<TextView>(R.id.tv_setting_phone)
            .text = HidePhone(PreferencesUtil.getString("USERNAME"))

        // Both rows hand a new fragment and its TAG to replaceFragmentWithStack, targeting the
        // fl_common_container view.
        view!!.findViewById<RelativeLayout>(R.id.rl_setting_change_pass).setOnClickListener {
            replaceFragmentWithStack(
                ChangePassFragment.getInstance("修改密码"),
                R.id.fl_common_container,
                ChangePassFragment.TAG
            )
        }

        view!!.findViewById<RelativeLayout>(R.id.rl_setting_change_phone).setOnClickListener {
            replaceFragmentWithStack(
                PhoneFragment.getInstance(
                    "输入手机号码",
                    PhoneFragment.TYPE_CHANGE_PHONE
                ),
                R.id.fl_common_container,
                PhoneFragment.TAG
            )
        }

        view!!.findViewById<Button>(R.id.btn_exit).setOnClickListener {
            logout()
        }

        view!!.findViewById<Button>(R.id.btn_exit_p).setOnClickListener {
            logout()
        }

        // Back finishes the whole hosting activity through AppManager rather than popping a
        // fragment, unlike the back button in StudentCodeFragment.
        view!!.findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            AppManager.finishActivity(activity)
        }
    }


    /**
     * Only the commit button goes on to clearData, after dismissing the dialog. Cancel just
     * dismisses it, so nothing is cleared until the user confirms.
     */
    private fun logout() {
        CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_confirm)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment) {
                    holder?.setText(R.id.tv_dialog_title, getString(R.string.str_logout_tip))
                    // The value line of the shared confirm layout is hidden, leaving the logout
                    // tip in the title as the only prompt.
                    holder?.getView<TextView>(R.id.tv_dialog_value)!!.visibility = View.GONE
                    holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                        dialog.dismiss()
                        clearData()
                    })
                    holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener {
                        dialog.dismiss()
                    })
                }
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
            .show(fragmentManager)
    }


    /**
     * Each of the four DAO deleteAll calls is wrapped by RxJava2Helper.getFlowable and subscribed
     * with an empty handler. This method does not wait on or combine them before going on to the
     * preference reset and navigation.
     */
    fun clearData() {
        RxJava2Helper.getFlowable {
            AppDatabaseHelper.getInstance(mContext).appDatabase.userDao.deleteAll()
        }.subscribe {
        }.isDisposed

        RxJava2Helper.getFlowable {
            AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao.deleteAll()
        }.subscribe {
        }.isDisposed

        RxJava2Helper.getFlowable {
            AppDatabaseHelper.getInstance(mContext).appDatabase.teacherDao.deleteAll()
        }.subscribe {
        }.isDisposed

        RxJava2Helper.getFlowable {
            AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.deleteAll()
        }.subscribe {
        }.isDisposed

        // Keep the client type across the preference reset
        val isTeacherClient = PreferencesUtil.getBoolean("TEACHER_CLIENT", true)
        // clear removes every key, including USERNAME. The flag read just before is written back
        // right after, and a flag that was never set comes back as true because of the default.
        PreferencesUtil.clear()
        PreferencesUtil.saveValue("TEACHER_CLIENT", isTeacherClient)

        // All activities are finished first, then LoginActivity is started from the application
        // context. Starting an activity from a non-activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        AppManager.finishAllActivity()
        TigerApplication.context.startActivity(Intent(mContext, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })

    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun onFirstUserVisible() {
    }

    /**
     * Returning null gives the base class no status view for this screen.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }

}
