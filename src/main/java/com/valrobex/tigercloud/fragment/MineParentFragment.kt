/*
 * Shows the user's profile tab: a bar title, a name and avatar read from saved preferences, and
 * rows that each open CommonFragmentActivity on a different screen. initView does all of the view
 * setup. It runs from both the first-visible and later-visible callbacks, so the name, the avatar
 * and the visibility of the switch row are read again from PreferencesUtil each time. The
 * navigation rows share one Intent, and each row writes its target tag into the SWITCH_TAG extra
 * just before starting the activity. The switch row is shown only for account type 3 and calls
 * changeClient, which puts the app into the teacher client and restarts it from MainActivity.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.activity.MainActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView

class MineParentFragment : BaseLazyFragment() {
    /**
     * Set only by getInstance and never stored in the arguments Bundle; initView shows it as the
     * bar title.
     */
    private var mTitle: String? = null

    override fun startEvents() {
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the component from TigerApplication's shared application component, not from the
        // parameter passed in, then injects this fragment.
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this again on each visibility
     * does not stack handlers.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle
        val back = requireView().findViewById<ImageButton>(R.id.btn_bar_back)
        back.visibility = View.GONE
        // One Intent is shared by every row. Each click overwrites SWITCH_TAG before
        // startActivity, so the extra always holds the tag of the row just tapped.
        val mIntent = Intent(mContext, CommonFragmentActivity::class.java)
        val avatarIcon: String = PreferencesUtil.getString("AVATAR")
        val name: String = PreferencesUtil.getString("TEACHER_NAME")
        requireView().findViewById<TextView>(R.id.tv_mine_name).text = name
        // Falls back to the saved NICKNAME when TEACHER_NAME is empty, so the name label is not
        // left blank while a nickname exists.
        if (TextUtils.isEmpty(name)) {
            requireView().findViewById<TextView>(R.id.tv_mine_name)
                    .text = PreferencesUtil.getString("NICKNAME")
        }
        // The blue default avatar drawable is passed as the image to use alongside the saved
        // AVATAR URL.
        GlideUtils.loadCircleImage(avatarIcon, requireView().findViewById<ImageView>(R.id.iv_mine_avatar_p), R.drawable.img_avatar_defult_blue)
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_family)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, FamilyFragment.TAG)
                        mContext.startActivity(mIntent)
                    }
                })
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_pay_record)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, PayRecordFragment.TAG)
                        mContext.startActivity(mIntent)
                    }
                })
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_change_p)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        changeClient()
                    }
                })
        // 仅账号类型 3 可切换客户端
        if (PreferencesUtil.getInt("ACCOUNT_TYPE") == 3) {
            requireView().findViewById<RelativeLayout>(R.id.rl_mine_change_p).visibility = View.VISIBLE
        } else {
            // Visibility is set in both branches because initView runs again on each visibility,
            // so a changed ACCOUNT_TYPE can hide a row that was shown before.
            requireView().findViewById<RelativeLayout>(R.id.rl_mine_change_p).visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_setting_p)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, SettingFragment.TAG)
                        mContext.startActivity(mIntent)
                    }
                })
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_child_list)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, StudentListFragment.TAG)
                        mContext.startActivity(mIntent)
                    }
                })
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_help_p)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, HelpFragment.TAG)
                        mContext.startActivity(mIntent)
                    }
                })
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_about_p)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, AboutFragment.TAG)
                        mContext.startActivity(mIntent)
                    }
                })
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_product)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mIntent.putExtra(CommonFragmentActivity.SWITCH_TAG, ProductFragment.TAG)
                    mContext.startActivity(mIntent)
                }
            })
    }

    /**
     * The order matters. The global teacher-client flag, MainActivity.enableStatus and the saved
     * TEACHER_CLIENT preference are all set before every activity is finished and MainActivity is
     * started again, so that state is in place before the new MainActivity starts.
     */
    private fun changeClient() {
        AppConfig.APP_TEACHER_CLIENT = true
        MainActivity.enableStatus = false
        PreferencesUtil.saveValue("TEACHER_CLIENT", true)
        AppManager.finishAllActivity()
        val intent = Intent(context, MainActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
        // context rather than an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TigerApplication.context.startActivity(intent)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_mine_parent
    }

    /**
     * Returning null gives this screen no loading or status view.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onFirstUserInvisible() {

    }

    override fun onFirstUserVisible() {
        initView()

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {
        // Repeats the full setup so that profile changes saved while the tab was hidden appear
        // when it becomes visible again.
        initView()
    }

    companion object {
        val TAG: String = MineParentFragment::class.java.simpleName

        fun getInstance(title: String): MineParentFragment {
            val sf = MineParentFragment()
            // The Bundle stays empty; the title travels only through the field.
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }
    }
}
