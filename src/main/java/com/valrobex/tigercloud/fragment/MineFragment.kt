package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.activity.MainActivity
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.model.AccountModel
import com.valrobex.tigercloud.mvp.presenter.CheckCodePresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Shows the signed-in user's profile screen: title, name, avatar and rows that open other screens
 * inside CommonFragmentActivity, with some rows shown or hidden from values read out of
 * PreferencesUtil.
 */
class MineFragment : BaseFragment<CheckCodePresenter, AccountModel>() {

    /**
     * Fallback title, used when the arguments carry no "title" string.
     */
    private var mTitle = "我的"

    /**
     * Holds the Room query subscriptions started by initView and getSchool, so they can be
     * cancelled when the screen refreshes or its view is destroyed.
     */
    private val mDisposables = CompositeDisposable()

    companion object {
        val TAG: String = MineFragment::class.java.simpleName

        // The title goes both into the arguments Bundle and into mTitle; when the system recreates
        // the fragment it keeps the arguments, while mTitle falls back to its default.
        fun getInstance(title: String): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * The component is built from TigerApplication.mApplicationComponent and injects this
     * fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun startFragmentEvents() {
    }

    /**
     * No status view is handed to the base class for loading states.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * The views are bound on every visibility event, so changes saved to preferences elsewhere
     * show up when the user comes back to this tab.
     */
    override fun onFirstUserVisible() {
        initView()
    }

    override fun onUserVisible() {
        initView()
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Pending queries are cancelled before the view is torn down, so no callback calls
     * requireView() on a destroyed view.
     */
    override fun onDestroyView() {
        mDisposables.clear()
        super.onDestroyView()
    }

    private fun initView() {
        // Cancels the school queries from the previous pass, so repeated visibility events do not
        // pile up subscriptions.
        mDisposables.clear()

        val title: TextView = requireView().findViewById(R.id.tv_common_title)
        // A missing argument, or a null value for "title", falls back to mTitle.
        title.text = arguments?.getString("title") ?: mTitle

        val ibBack: ImageButton = requireView().findViewById(R.id.btn_bar_back)
        ibBack.visibility = View.GONE

        val url = PreferencesUtil.getString("AVATAR")
        val userName = PreferencesUtil.getString("TEACHER_NAME")
        val tvName: TextView = requireView().findViewById(R.id.tv_mine_name)
        tvName.text = userName
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank TEACHER_NAME
        // shows NICKNAME instead.
        if (TextUtils.isEmpty(userName)) {
            tvName.text = PreferencesUtil.getString("NICKNAME")
        }
        val ivAvatar: ImageView = requireView().findViewById(R.id.iv_mine_avatar)
        // The avatar URL comes from preferences; the blue default drawable is passed along for
        // when no image is loaded.
        GlideUtils.loadCircleImage(url, ivAvatar, R.drawable.img_avatar_defult_blue)

        val schoolId = PreferencesUtil.getString("SCHOOL_ID")
        // The lookup runs only when a school id is stored; toInt() throws NumberFormatException on
        // a non-numeric id, and that throw happens here, not in the error callback.
        if (!TextUtils.isEmpty(schoolId)) {
            // The DAO query runs on the io scheduler and its result is delivered on the main
            // thread, where views may be touched; hasCard decides whether the card row is visible.
            val disposable = AppDatabaseHelper
                .getInstance(mContext)
                .appDatabase
                .schoolDao
                .findBySchoolId(schoolId!!.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ school ->
                    if (school.hasCard) {
                        val rlSchoolCard1: RelativeLayout = requireView().findViewById(R.id.rl_mine_card)
                        rlSchoolCard1.visibility = View.VISIBLE
                    } else {
                        val rlSchoolCard2: RelativeLayout = requireView().findViewById(R.id.rl_mine_card)
                        rlSchoolCard2.visibility = View.GONE
                    }
                }, { throwable ->
                    Log.e(TAG, throwable.message.toString())
                })
            // Only a subscription that is still live is kept for later cancellation.
            if (!disposable.isDisposed) {
                mDisposables.add(disposable)
            }
        }

        val accountType = PreferencesUtil.getInt("ACCOUNT_TYPE")
        // The register row is shown only when ACCOUNT_TYPE is 2; for example, a value of 3 hides
        // it and shows the change row below.
        if (accountType == 2) {
            val rlTeacherRegister: RelativeLayout = requireView().findViewById(R.id.rl_mine_register)
            rlTeacherRegister.visibility = View.VISIBLE
        } else {
            val rlTeacherRegister: RelativeLayout = requireView().findViewById(R.id.rl_mine_register)
            rlTeacherRegister.visibility = View.GONE
        }
        // The change row is shown only when ACCOUNT_TYPE is 3.
        if (accountType == 3) {
            val rlChangeClient: RelativeLayout = requireView().findViewById(R.id.rl_mine_change)
            rlChangeClient.visibility = View.VISIBLE
        } else {
            val rlChangeClient: RelativeLayout = requireView().findViewById(R.id.rl_mine_change)
            rlChangeClient.visibility = View.GONE
        }


        val rlCard: RelativeLayout = requireView().findViewById(R.id.rl_mine_card)
        // CommonFragmentActivity picks the fragment to host from the SWITCH_TAG extra.
        rlCard.setOnClickListener {
            val intent = Intent(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, TeacherCardFragment.TAG)
            mContext.startActivity(intent)
        }


        val rlFace: RelativeLayout = requireView().findViewById(R.id.rl_mine_face)
        rlFace.setOnClickListener {
            val intent = Intent(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, FaceFragment.TAG)
            // TEACHER_ID and FACE_IMAGE are read when the row is clicked, not when the view is
            // bound, so the latest stored values are sent.
            intent.putExtra(FaceFragment.BIND_ID, PreferencesUtil.getString("TEACHER_ID"))
            intent.putExtra(FaceFragment.FACE_URL, PreferencesUtil.getString("FACE_IMAGE"))
            mContext.startActivity(intent)
        }

        val rlRegister: RelativeLayout = requireView().findViewById(R.id.rl_mine_register)
        // This row starts the activity through the fragment's own startActivity and passes the
        // pre-registration type under the PhoneFragment.TAG key.
        rlRegister.setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, PhoneFragment.TAG)
            intent.putExtra(PhoneFragment.TAG, PhoneFragment.TYPE_TECHER_REGISTER_PRE)
            startActivity(intent)
        }

        val rlChangeClient: RelativeLayout = requireView().findViewById(R.id.rl_mine_change)
        rlChangeClient.setOnClickListener {
            changeClient()
        }
        // ACCOUNT_TYPE is read again and the same rule is applied as above, after the click
        // listener is attached.
        if (PreferencesUtil.getInt("ACCOUNT_TYPE") == 3) {
            rlChangeClient.visibility = View.VISIBLE
        } else {
            rlChangeClient.visibility = View.GONE
        }

        val rlSetting: RelativeLayout = requireView().findViewById(R.id.rl_mine_setting)
        rlSetting.setOnClickListener {
            val intent = Intent(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, SettingFragment.TAG)
            mContext.startActivity(intent)
        }

        val rlHelp: RelativeLayout = requireView().findViewById(R.id.rl_mine_help)
        rlHelp.setOnClickListener {
            val intent = Intent(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, HelpFragment.TAG)
            mContext.startActivity(intent)
        }

        val rlAbout: RelativeLayout = requireView().findViewById(R.id.rl_mine_about)
        rlAbout.setOnClickListener {
            val intent = Intent(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, AboutFragment.TAG)
            mContext.startActivity(intent)
        }

        // Runs a second school lookup, which is added to mDisposables along with the first.
        getSchool()
    }

    /**
     * Looks up the stored school in the local database and shows or hides the card row from its
     * hasCard flag, logging that flag; it does nothing when no school id is saved.
     */
    private fun getSchool() {
        Log.i(TAG, "--------> getSchool")
        val schoolId = PreferencesUtil.getString("SCHOOL_ID")
        if (!TextUtils.isEmpty(schoolId)) {
            val disposable = AppDatabaseHelper
                    .getInstance(mContext)
                    .appDatabase
                    .schoolDao
                    .findBySchoolId(schoolId!!.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ school ->
                        Log.i(TAG, "--------> hasCard: " + school.hasCard)
                        // Both branches look up the same row and differ only in the visibility
                        // they set.
                        if (school.hasCard) {
                            val rlSchoolCard1: RelativeLayout = requireView().findViewById(R.id.rl_mine_card)
                            rlSchoolCard1.visibility = View.VISIBLE
                        } else {
                            val rlSchoolCard2: RelativeLayout = requireView().findViewById(R.id.rl_mine_card)
                            rlSchoolCard2.visibility = View.GONE
                        }
                    }, { throwable ->
                        Log.e(TAG, throwable.message.toString())
                    })
            if (!disposable.isDisposed) {
                mDisposables.add(disposable)
            }
        }
    }

    /**  类型转换  */
    private fun changeClient() {
        // Login credentials and the student and school ids are read before clear() so they survive
        // the wipe; every other preference, such as TEACHER_NAME and ACCOUNT_TYPE, is dropped.
        val userName = PreferencesUtil.getString("USERNAME")
        val pwd = PreferencesUtil.getString("PASSWORD")

        val studentId = PreferencesUtil.getString("STUDENT_ID")
        val schoolId = PreferencesUtil.getString("SCHOOL_ID")

        PreferencesUtil.clear()
        PreferencesUtil.saveValue("USERNAME", userName)
        PreferencesUtil.saveValue("PASSWORD", pwd)
        // IS_LOGIN is written back as true after the wipe.
        PreferencesUtil.saveValue("IS_LOGIN", true)
        PreferencesUtil.saveValue("STUDENT_ID", studentId)
        PreferencesUtil.saveValue("SCHOOL_ID", schoolId)

        // The static status flag on MainActivity is reset before the activity stack is rebuilt.
        MainActivity.enableStatus = false

        // The client mode is switched off both in the in-memory AppConfig field and in the saved
        // preference, so the two stay in step.
        AppConfig.APP_TEACHER_CLIENT = false
        PreferencesUtil.saveValue("TEACHER_CLIENT", false)

        // Every tracked activity is finished first, so the MainActivity started below begins a
        // fresh stack.
        AppManager.finishAllActivity()

        val intent = Intent(mContext, MainActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
        // context rather than an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        TigerApplication.context.startActivity(intent)
    }
}
