/*
 * Hosts the app's main screen: a four-page ViewPager kept in step with a CommonTabLayout, whose
 * tabs and fragments depend on whether the saved client flag marks a teacher or a parent. On
 * resume, when status checks are enabled, it chains presenter calls. The teacher chain loads
 * teacher info, then school info, then bind info. The parent chain loads the student list, then
 * school info, then bind info. Each success callback updates shared flags and local database rows,
 * and the chain ends in showStatus, which picks one blocking prompt from those flags. A version
 * check can suppress these prompts and download and install an APK instead.
 */
package com.valrobex.tigercloud.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View.OnClickListener
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import cn.jpush.android.api.JPushInterface

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseMVPActivity
import com.valrobex.tigercloud.bean.BindInfo
import com.valrobex.tigercloud.bean.MainTabBean
import com.valrobex.tigercloud.bean.SchoolMsg
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.bean.TeacherMsg
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.SchoolBean
import com.valrobex.tigercloud.db.bean.StudentBean
import com.valrobex.tigercloud.db.bean.TeacherBean
import com.valrobex.tigercloud.fragment.AddressFragment
import com.valrobex.tigercloud.fragment.BusFragment
import com.valrobex.tigercloud.fragment.ClassworkFragment
import com.valrobex.tigercloud.fragment.FaceFragment
import com.valrobex.tigercloud.fragment.MainFragment
import com.valrobex.tigercloud.fragment.MineFragment
import com.valrobex.tigercloud.fragment.MineParentFragment
import com.valrobex.tigercloud.fragment.RecordFragment
import com.valrobex.tigercloud.fragment.StudentCardFragment
import com.valrobex.tigercloud.fragment.StudentListFragment
import com.valrobex.tigercloud.fragment.TeacherCardFragment
import com.valrobex.tigercloud.mvp.contract.StatusContract
import com.valrobex.tigercloud.mvp.model.StatusModel
import com.valrobex.tigercloud.mvp.presenter.StatusPresenter
import com.valrobex.tigercloud.reveiver.IntentReceiver
import com.valrobex.tigercloud.utils.InstallApkUtil
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.RxJava2Helper
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.SelectStudentDialog
import com.valrobex.tigercloud.view.StatusDialog
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class MainActivity : BaseMVPActivity<StatusPresenter, StatusModel>(), StatusContract.View {

    /**
     * Log tag used by this activity's own Log calls.
     */
    private val TAG = MainActivity::class.java.simpleName

    /**
     * Set in onCreate; onPageSelected shows the status prompt only while this is false.
     */
    private var isChange = false
    /**
     * True while an update is offered or being downloaded; showStatus returns at once while it is
     * set, so status prompts never cover the update flow.
     */
    private var hasUpdate = false
    /**
     * Chosen by which status chain ran; getSchoolMsgComplete and getBindInfo branch on it to pick
     * the bind ID and the login type.
     */
    private var isTeacher = false
    /**
     * Teacher ID read in getTeacherStatus and reused by getSchoolMsgComplete as the bind ID.
     */
    private var teacherId: String = ""
    /**
     * Mirrors the school's attendanceType == "1"; together with isBindCard it decides the
     * bind-card prompt.
     */
    private var schoolWithCard: Boolean = false
    private lateinit var mPagerAdapter: MyPagerAdapter
    private var mMainFragment: MainFragment? = null
    /**
     * One builder shared by every StatusDialog this activity creates; created in startEvents, and
     * showDialog does nothing while it is null.
     */
    private var mDialogBuilder: StatusDialog.Builder? = null
    /**
     * Latest status prompt built by showDialog; replaced on each call and dismissed when the flags
     * show nothing to report.
     */
    private var mStatusDialog: StatusDialog? = null
    private var mUpdateDialog: StatusDialog? = null
    private val mTabList = ArrayList<CustomTabEntity>()
    /**
     * Default titles; initTab replaces this, and both icon arrays, with the teacher or parent set
     * before any tab or fragment is built.
     */
    private var mTitles = arrayOf("首页", "班务", "通讯录", "我的")

    private var mIconSelectIds = intArrayOf(
        R.drawable.icon_home_pressed,
        R.drawable.icon_classwork_pressed,
        R.drawable.icon_address_pressed,
        R.drawable.icon_mine_pressed
    )

    private var mIconUnSelectIds = intArrayOf(
        R.drawable.icon_home_unpressed,
        R.drawable.icon_classwork_unpressed,
        R.drawable.icon_address_unpressed,
        R.drawable.icon_mine_unpressed
    )

    /**
     * Index of the current page, written by both the tab and page listeners and saved under
     * "currTabIndex" so it survives recreation.
     */
    private var mIndex: Int = 0
    private val mThTitles = arrayOf("首页", "班务", "通讯录", "我的")

    private val mThIconSelectIds = intArrayOf(
        R.drawable.icon_home_pressed,
        R.drawable.icon_classwork_pressed,
        R.drawable.icon_address_pressed,
        R.drawable.icon_mine_pressed
    )

    private val mThIconUnSelectIds = intArrayOf(
        R.drawable.icon_home_unpressed,
        R.drawable.icon_classwork_unpressed,
        R.drawable.icon_address_unpressed,
        R.drawable.icon_mine_unpressed
    )

    /**
     * Parent tab set: the third tab is the bus page, which the bus add/remove helpers insert or
     * drop at index 2.
     */
    private val mPrTitles = arrayOf("首页", "考勤", "校车", "我的")

    private val mPrIconSelectIds = intArrayOf(
        R.drawable.icon_home_yellow_pressed,
        R.drawable.icon_classwork_yellow_pressed,
        R.drawable.icon_bus_pressed,
        R.drawable.icon_mine_yellow_pressed
    )

    private val mPrIconUnSelectIds = intArrayOf(
        R.drawable.icon_home_unpressed,
        R.drawable.icon_classwork_unpressed,
        R.drawable.icon_bus_unpressed,
        R.drawable.icon_mine_unpressed
    )

    private var mProgressBar: ProgressBar? = null
    private var mTvProgress: TextView? = null

    /**
     * Fragments backing the pager, in tab order; the last entry is always the "mine" page, which
     * setting() jumps to and showDialog treats as prompt-free.
     */
    private val mFragments = ArrayList<Fragment>()
    private var savePath = ""
    private var apkPath = ""

    /**
     * Students returned for the logged-in parent; more than one entry enables the "select other
     * child" link and selectStudent.
     */
    private var studentList: List<Student>? = ArrayList()
    private val intentReceiver = IntentReceiver()
    /**
     * Progress dialog shown while the update APK downloads; dismissed on completion or error.
     */
    private var downloadFragment: BaseDialogFragment? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the activity component on top of the application's static component and injects
        // this activity.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build()
            .inject(this)
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * Resets the status flags to the all-good state so no prompt appears before the server
     * answers. The builder must exist before checkUpdate, because checkUpdateSuccess uses
     * mDialogBuilder!!.
     */
    override fun startEvents() {
        registerMessageReceiver()
        schoolState = 1
        faceQualified = true
        isBindCard = true
        isBindStudent = true
        mDialogBuilder = StatusDialog.Builder(mContext)
        checkUpdate()
        saveJGRegId()
    }

    private fun saveJGRegId() {
        val userId = PreferencesUtil.getString("USERID")
        // Registers the stored user ID as the JPush alias (sequence 1), then sends the device's
        // JPush registration ID to the server through the presenter.
        JPushInterface.setAlias(TigerApplication.context, 1, userId)
        Log.i(TAG,"Alias: "+userId)
        mPresenter?.saveJGRegId(JPushInterface.getRegistrationID(TigerApplication.context))
    }

    /**
     * Refreshes the teacher or parent status on every resume, but only while the shared
     * enableStatus flag is set; isForeground stays true until onPause.
     */
    override fun onResume() {
        super.onResume()
        isForeground = true
        Log.i(TAG, "onResume")
        if (enableStatus) {
            Log.i(TAG, "mIndex != mFragments.size - 1 && enableStatus")
            if (AppConfig.APP_TEACHER_CLIENT) {
                getTeacherStatus()
            } else {
                getStudentStatus()
            }
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the tab saved by onSaveInstanceState, so initView opens the pager and tab bar
        // on the same page.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        L.init(MainActivity::class.java)
        // The teacher flag must be read before initView, because initTab and initFragment both
        // branch on it to pick titles, icons and fragment classes.
        AppConfig.APP_TEACHER_CLIENT = PreferencesUtil.getBoolean("TEACHER_CLIENT", false)
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Watches connectivity changes for this activity's lifetime; onDestroy unregisters the
        // same receiver instance.
        registerReceiver(intentReceiver, intentFilter)
        isChange = true
        initView()
    }

    private fun initView() {
        // initTab runs first because it swaps mTitles, and initFragment names each fragment after
        // mTitles[1..3].
        initTab()
        initFragment()

        val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
        tabLayout.currentTab = mIndex
    }

    private fun initFragment() {
        // Kept in a field so later callbacks can call setStudentView, loginAgain and getHint on
        // the home page directly.
        mMainFragment = MainFragment.getInstance(mTitles[0])
        if (AppConfig.APP_TEACHER_CLIENT) {
            mFragments.add(mMainFragment!!)
            mFragments.add(ClassworkFragment.getInstance(mTitles[1]))
            mFragments.add(AddressFragment.getInstance(mTitles[2]))
            mFragments.add(MineFragment.getInstance(mTitles[3]))
        } else {
            mFragments.add(mMainFragment!!)
            mFragments.add(RecordFragment.getInstance(mTitles[1]))
            mFragments.add(BusFragment.getInstance(mTitles[2]))
            mFragments.add(MineParentFragment.getInstance(mTitles[3]))
        }

        val vpPager = findViewById<ViewPager>(R.id.view_page_main)
        // A limit of 3 keeps all four pages alive beside the current one, so switching tabs never
        // recreates a fragment.
        vpPager.offscreenPageLimit = 3
        val fm = supportFragmentManager
        // The adapter reads mFragments live, so later inserts or removals in that list take effect
        // after notifyDataSetChanged.
        mPagerAdapter = MyPagerAdapter(fm)

        vpPager.adapter = mPagerAdapter
        vpPager.currentItem = mIndex
        findViewById<ViewPager>(R.id.view_page_main).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipes update mIndex and the tab bar, mirroring what the tab listener does for taps.
            override fun onPageSelected(position: Int) {
                mIndex = position
                val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
                tabLayout.currentTab = mIndex
                if (mIndex == 1) {//切换到考勤界面须更新日历
                    // The type check is needed because index 1 holds ClassworkFragment for
                    // teachers and RecordFragment for parents.
                    if (mFragments.get(mIndex)is RecordFragment) (mFragments.get(mIndex)as RecordFragment).updateCalendar()
                }
                // The "mine" pages are where the prompts send the user, so no prompt is shown on
                // them.
                if (mFragments[position] !is MineFragment && mFragments[position] !is MineParentFragment && !isChange) {
                    showStatus()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Teachers and parents get different titles, icons and selected-text colours; the tab entries
     * are then built pairwise from the three arrays by index.
     */
    private fun initTab() {
        if (AppConfig.APP_TEACHER_CLIENT) {
            mTitles = mThTitles
            mIconSelectIds = mThIconSelectIds
            mIconUnSelectIds = mThIconUnSelectIds
            val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
            tabLayout.textSelectColor = ContextCompat.getColor(this, R.color.tab_bar_text_select)
        } else {
            mTitles = mPrTitles
            mIconSelectIds = mPrIconSelectIds
            mIconUnSelectIds = mPrIconUnSelectIds
            val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
            tabLayout.textSelectColor = ContextCompat.getColor(this, R.color.tab_bar_text_parent_select)
        }
        for (i in mTitles.indices) {
            mTabList.add(
                MainTabBean(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnSelectIds[i]
                )
            )
        }
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(mTabList)
        findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Taps move the pager too. Every tab before the last, the "mine" page, triggers
                // the status prompt: with four fragments, positions 0 to 2 prompt and 3 does not.
                mIndex = position
                val vpPager = findViewById<ViewPager>(R.id.view_page_main)
                vpPager.currentItem = mIndex
                if (position < mFragments.size - 1) {//切换到状态界面弹窗提示
                    showStatus()
                }
                if (mIndex == 1) {//切换到考勤界面须更新日历
                    if (mFragments.get(mIndex)is RecordFragment) (mFragments.get(mIndex)as RecordFragment).updateCalendar()
                } else if (mIndex == 0) {
                    // The home tab refreshes its hint each time it is selected.
                    if (mFragments.get(mIndex)is MainFragment) (mFragments.get(mIndex)as MainFragment).getHint()
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        findViewById<CommonTabLayout>(R.id.tabLayout).setMsgMargin(1, 0f, 4f)
        val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
        tabLayout.textUnselectColor = ContextCompat.getColor(this, R.color.tab_bar_text_unselect)

    }

    private inner class MyPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the prebuilt instance from mFragments instead of creating a new one, so the
         * fragment fields above stay valid.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
        // The index is saved only when the tab bar view exists.
        if (tabLayout != null) {
            outState.putInt("currTabIndex", mIndex)
        }
    }

    /**
     * Starts the teacher chain; with no stored teacher ID it goes straight to showStatus using the
     * current flags.
     */
    fun getTeacherStatus() {
        Log.i(TAG, "获取老师状态")
        isTeacher = true
        teacherId = PreferencesUtil.getString("TEACHER_ID")
        if (!TextUtils.isEmpty(teacherId)) {
            getTeacherMsg(teacherId)
        } else {
            showStatus()
        }
    }

    /**
     * Starts the parent chain from the stored user ID; an empty ID skips the network and shows the
     * prompt from the current flags.
     */
    fun getStudentStatus() {
        Log.i(TAG, "获取学生状态")
        isTeacher = false
        val userId: String = PreferencesUtil.getString("USERID")
        if (!TextUtils.isEmpty(userId)) {
            Log.i(TAG, "TextUtils.isNotEmpty(userId)")
            getStudentList(userId)
        } else {
            Log.i(TAG, "TextUtils.isEmpty(userId)")
            showStatus()
        }
    }

    fun getTeacherMsg(teacherId: String) {
        mPresenter?.getTeacherMsg(teacherId)
    }

    @SuppressLint("CheckResult")
    override fun getTeacherMsgSuccess(data: TeacherMsg) {
        // Any effective value other than "0" counts as a qualified face image.
        faceQualified = data.effective != "0"
        val teacherBean = TeacherBean()
        teacherBean.faceQualified = faceQualified
        teacherBean.status = data.status
        teacherBean.teacherId = data.teacherID
        teacherBean.teacherName = data.teacherName
        teacherBean.teacherTitle = data.teacherTitle
        teacherBean.imgID = data.imgID
        teacherBean.schoolId = data.scID
        teacherBean.mobilePhone = data.mobilePhone
        // Clears the teacher table before inserting, so it holds only the freshly fetched teacher;
        // the subscription only logs the insert result.
        RxJava2Helper.getFlowable { AppDatabaseHelper.getInstance(mContext).appDatabase.teacherDao.deleteAll();AppDatabaseHelper.getInstance(mContext).appDatabase.teacherDao.insert(teacherBean) }
            .subscribe { t -> Log.e("TAG", "insert success index=" + t!!) }.isDisposed
    }

    /**
     * Continues the teacher chain with the school ID from preferences, not the one in TeacherMsg;
     * an empty ID ends the chain without a prompt.
     */
    override fun getTeacherMsgComplete() {
        val schoolId: String = PreferencesUtil.getString("SCHOOL_ID")
        if (!TextUtils.isEmpty(schoolId)) {
            getSchoolMsg(schoolId)
        }
    }

    fun getSchoolMsg(schoolId: String) {
        mPresenter?.getSchoolMsg(schoolId)
    }

    @SuppressLint("CheckResult")
    override fun getSchoolMsgSuccess(data: SchoolMsg) {
        val schoolBean = SchoolBean()
        schoolBean.schoolId = data.scID
        schoolBean.schoolName = data.scName
        schoolBean.schoolCode = data.scCode
        // attendanceType "1" marks a school that uses cards, and isAdmission "1" marks parents as
        // enabled; both are also mirrored into fields used by showStatus.
        schoolBean.hasCard = data.attendanceType == "1"
        schoolBean.parentEnable = data.isAdmission == "1"
        schoolBean.flag = data.flag
        schoolBean.type = data.type
        schoolBean.schoolStatus = data.status
        schoolBean.temperature = data.temperature
        // A missing sharpness or face score falls back to the app's default converted to text, so
        // the stored row always has both.
        if (data.sharpness != null) {
            schoolBean.sharpness = data.sharpness
        } else {
            schoolBean.sharpness = AppConfig.FACE_SHARPNESS.toString()
        }
        if (data.faceScore != null) {
            schoolBean.faceScore = data.faceScore
        } else {
            schoolBean.faceScore = AppConfig.FACE_SCORE.toString()
        }
        // The school status must be numeric text; toInt throws on anything else. 1 and 3 count as
        // normal in showStatus.
        schoolState = data.status.toInt()
        schoolWithCard = data.attendanceType == "1"
        // mapParams is JSON parsed into SchoolMsg.Position; a missing corner leaves its latitude
        // and longitude null in the stored row.
        if (data.mapParams != null && !TextUtils.isEmpty(data.mapParams)) {
            val position = Gson().fromJson(data.mapParams, SchoolMsg.Position::class.java)
            if (position != null) {
                schoolBean.southWestLat = position.southWest?.lat
                schoolBean.southWestLng = position.southWest?.lng
                schoolBean.northEastLat = position.northEast?.lat
                schoolBean.northEastLng = position.northEast?.lng
            }
        }
        // Like the teacher table, the school table is cleared first so it keeps only this school.
        RxJava2Helper.getFlowable { AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao.deleteAll();AppDatabaseHelper.getInstance(mContext).appDatabase.schoolDao.insert(schoolBean) }
            .subscribe { t -> Log.e("TAG", "insert success index=" + t!!) }.isDisposed
    }

    /**
     * Last link before the bind lookup: teachers use the teacher ID kept from getTeacherStatus,
     * parents the stored STUDENT_ID; an empty student ID ends the chain.
     */
    override fun getSchoolMsgComplete() {
        if (isTeacher) {
            getBindInfo(teacherId)
        } else {
            val studentId: String = PreferencesUtil.getString("STUDENT_ID")
            if (!TextUtils.isEmpty(studentId)) {
                getBindInfo(studentId)
            }
        }
    }

    fun getStudentList(userId: String) {
        Log.i(TAG, "获取学生列表（userId）:" + userId)
        mPresenter?.getStudentList(userId)
    }

    @SuppressLint("CheckResult")
    override fun getStudentListSuccess(data: List<Student>) {
        // A non-empty list marks the parent as bound. If no student or school was chosen yet, the
        // first entry becomes the default: with students A and B and no STUDENT_ID, A's ID is
        // saved.
        if (data.isNotEmpty()) {
            Log.i(TAG, "data.size:" + data.size)
            isBindStudent = true
            studentList = data.toMutableList()
            var studentId = PreferencesUtil.getString("STUDENT_ID")
            val schoolId = PreferencesUtil.getString("SCHOOL_ID")
            if (TextUtils.isEmpty(studentId)) {
                studentId = data[0].studID
                PreferencesUtil.saveValue("STUDENT_ID", studentId)
            }
            if (TextUtils.isEmpty(schoolId)) {
                PreferencesUtil.saveValue("SCHOOL_ID", data[0].scID.toString())
            }
            // Replaces the stored students with this list, sets faceQualified from whichever entry
            // matches the current student, then refreshes the home page's student view once the
            // write finishes.
            RxJava2Helper.getFlowable {
                AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.deleteAll()
                for (data in data) {
                    val studentBean = StudentBean()
                    studentBean.hasCard = data.attendanceType == "1"
                    studentBean.className = data.className
                    studentBean.imgID = data.imgID
                    studentBean.imgURL = data.imgURL
                    studentBean.parentEnable = data.isAdmission == "1"
                    studentBean.isBus = data.isBus == "1"
                    studentBean.isDetention = data.isDetention == "1"
                    studentBean.faceQualified = data.isQualified != "0"
                    studentBean.schoolId = data.scID.toString()
                    studentBean.schoolName = data.scName
                    studentBean.studentId = data.studID
                    studentBean.studentName = data.studName
                    AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.insert(studentBean)
                    if (data.studID == studentId) {
                        faceQualified = data.isQualified != "0"
                    }
                }
            }.subscribe {
                mMainFragment?.setStudentView()
            }.isDisposed
            // SCHOOL_ID is read again because the lines above may have just saved it.
            val schoolId1 = PreferencesUtil.getString("SCHOOL_ID")
            if (!TextUtils.isEmpty(schoolId1)) {
                getSchoolMsg(schoolId1)
            }
        } else {
            // No students means nothing is bound, so the bind-student prompt is shown at once and
            // the chain stops.
            isBindStudent = false
            showStatus()

        }
    }

    override fun getStudentListComplete() {

    }

    /**
     * Builds the bind lookup request: the bind ID plus the login type.
     */
    fun getBindInfo(bindID: String) {
        val map = LinkedHashMap<String, String>()
        map["bindID"] = bindID
        map["type"] = if (isTeacher) "2" else "3"//登录身份（2:教师，3:家长）
        mPresenter?.getBindInfo(map)
    }

    @SuppressLint("CheckResult")
    override fun getBindInfoSuccess(data: BindInfo) {
        // A card counts as bound only when the server returns a card hex code.
        isBindCard = data.cardHexCode != null
        // Only a teacher with an image URL counts as having uploaded a face. The URL is saved for
        // openFace and written into the stored teacher row, and showStatus runs after that write.
        if (isTeacher && data.imgURL != null) {
            isUploadFace = true
            val teacherId = PreferencesUtil.getString("TEACHER_ID")
            PreferencesUtil.saveValue("FACE_IMAGE", data.imgURL)
            AppDatabaseHelper.getInstance(mContext).appDatabase.teacherDao.findByTeacherId(teacherId)
                .map {
                    it.imgURL = data.imgURL
                    AppDatabaseHelper.getInstance(mContext).appDatabase.teacherDao.update(it)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.e(TAG, "更新完成")
                    showStatus()
                }, { error -> Log.e(TAG, "${error.message}") })
        } else {
            isUploadFace = false
        }
    }

    /**
     * Runs showStatus at the end of every bind lookup, on top of the call made after a teacher's
     * image update.
     */
    override fun getBindInfoComplete() {
        showStatus()
    }

    override fun saveJGRegIdSuccess() {

    }


    /**
     * Status flags read by showStatus; startEvents resets them to the good state, and the chain
     * callbacks lower them as the server reports problems.
     */
    private var isUploadFace = true
    private var isBindCard = true
    private var isBindStudent = true

    private var schoolState = 1
    private var faceQualified = true
    /**
     * Picks at most one prompt, checked in order: school state, then face uploaded, then face
     * qualified, then card binding. Example: teacher, state 3, face uploaded and qualified, card
     * school, no card gives type 5 (bind card). All good dismisses the prompt.
     */
    fun showStatus() {
        if (hasUpdate) {
            return
        }
        Log.i(TAG, "showStatus 显示状态")
        Log.i(TAG,
            "学校状态：" + schoolState + "   学校有卡：" + schoolWithCard + "   底图合格：" + faceQualified + "   已绑定卡：" + isBindCard + "  已绑定学生：" + isBindStudent
        )
        if (AppConfig.APP_TEACHER_CLIENT) {
            // States 1 and 3 count as normal; 2, 4 and 5 have their own messages and any other
            // state gets the default one, all as type 1 with one settings button.
            if (schoolState == 1||schoolState==3) {
                if (isUploadFace) {
                    if (faceQualified) {
                        if (schoolWithCard && !isBindCard) {
                            showDialog(
                                getString(R.string.str_common_tip),
                                getString(R.string.str_bind_card_tip2),
                                5, true
                            )
                        } else {
                            mStatusDialog?.dismiss()
                        }
                    } else {
                        showDialog(
                            getString(R.string.str_common_tip),
                            getString(R.string.str_reload_face_tip2),
                            3, true
                        )
                    }
                } else {
                    showDialog(getString(R.string.str_common_tip), getString(R.string.str_upload_face_tip2), 2, true)
                }
            } else {
                when (schoolState) {
                    2 -> {
                        showDialog(
                            getString(R.string.str_common_tip),
                            getString(R.string.str_school_status_2),
                            1, AppConfig.APP_TEACHER_CLIENT
                        )
                    }
                    4 -> {
                        showDialog(
                            getString(R.string.str_common_tip),
                            getString(R.string.str_school_status_4),
                            1, AppConfig.APP_TEACHER_CLIENT
                        )
                    }
                    5 -> {
                        showDialog(
                            getString(R.string.str_common_tip),
                            getString(R.string.str_school_status_5),
                            1, AppConfig.APP_TEACHER_CLIENT
                        )
                    }
                    else -> {
                        showDialog(
                            getString(R.string.str_common_tip),
                            getString(R.string.str_school_status_default),
                            1, AppConfig.APP_TEACHER_CLIENT
                        )
                    }
                }
            }
        } else {
            // For parents, student binding comes first, and face data comes from the stored
            // student row instead of isUploadFace.
            if (isBindStudent) {
                if (schoolState == 1||schoolState==3) {
                    val studentId: String = PreferencesUtil.getString("STUDENT_ID")
                    if (!TextUtils.isEmpty(studentId)) {
                        // STUDENT_ID must be numeric text for toInt; the prompt is chosen after
                        // the database lookup returns on the main thread, and an empty ID shows
                        // nothing.
                        AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.findByStudentId(studentId.toInt())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ studentBean ->
                                if (studentBean.imgURL != null) {
                                    if (faceQualified) {
                                        if (schoolWithCard && !isBindCard) {
                                            showDialog(
                                                getString(R.string.str_common_tip),
                                                String.format(
                                                    getString(R.string.str_bind_card_tip),
                                                    studentBean.studentName.toString() + ""
                                                ),
                                                5, false
                                            )
                                        } else {
                                            mStatusDialog?.dismiss()
                                        }
                                    } else {
                                        showDialog(
                                            getString(R.string.str_common_tip),
                                            String.format(
                                                getString(R.string.str_reload_face_tip),
                                                studentBean.studentName.toString() + ""
                                            ),
                                            3, false
                                        )
                                    }
                                } else {
                                    showDialog(
                                        getString(R.string.str_common_tip),
                                        String.format(
                                            getString(R.string.str_upload_face_tip),
                                            studentBean.studentName.toString() + ""
                                        ),
                                        2, false
                                    )
                                }
                            }, { error -> Log.e(TAG, "${error.message}") })
                    }
                } else {
                    when (schoolState) {
                        2 -> {
                            showDialog(
                                getString(R.string.str_common_tip),
                                getString(R.string.str_school_status_2),
                                1, AppConfig.APP_TEACHER_CLIENT
                            )
                        }
                        4 -> {
                            showDialog(
                                getString(R.string.str_common_tip),
                                getString(R.string.str_school_status_4),
                                1, AppConfig.APP_TEACHER_CLIENT
                            )
                        }
                        5 -> {
                            showDialog(
                                getString(R.string.str_common_tip),
                                getString(R.string.str_school_status_5),
                                1, AppConfig.APP_TEACHER_CLIENT
                            )
                        }
                        else -> {
                            showDialog(
                                getString(R.string.str_common_tip),
                                getString(R.string.str_school_status_default),
                                1, AppConfig.APP_TEACHER_CLIENT
                            )
                        }
                    }
                }
            } else {
                showDialog(getString(R.string.str_common_tip), getString(R.string.str_bind_student_tip), 4, false)
            }
        }
    }

    /**
     * Maps the prompt type to its buttons: type 1 has one settings button; 2, 3, 4 and 5 pair
     * settings with upload, reload, bind or bind. The left button goes to settings and the right
     * button runs switchType with the same type.
     */
    private fun showDialog(title: String, message: String, type: Int, isTeacher: Boolean) {
        if (mDialogBuilder != null) {
            var buttonNum = 2
            var buttonLeft = ""
            var buttonRight = ""
            when (type) {
                1 -> {
                    buttonNum = 1
                    buttonLeft = getString(R.string.str_go_setting)
                    buttonRight = getString(R.string.str_go_setting)
                }
                2 -> {
                    buttonLeft = getString(R.string.str_go_setting)
                    buttonRight = getString(R.string.str_go_upload)
                }
                3 -> {
                    buttonLeft = getString(R.string.str_go_setting)
                    buttonRight = getString(R.string.str_go_reload)
                }
                4 -> {
                    buttonLeft = getString(R.string.str_go_setting)
                    buttonRight = getString(R.string.str_go_bind)
                }
                5 -> {
                    buttonLeft = getString(R.string.str_go_setting)
                    buttonRight = getString(R.string.str_go_bind)
                }
                else -> {
                    buttonNum = 1
                }
            }
            // The "select other child" link is shown only for more than one student; with exactly
            // two it is visible.
            val isShowSelectText = studentList != null && studentList!!.size > 1
            // Callers pass AppConfig.APP_TEACHER_CLIENT for school-state prompts, so the right
            // button is blue for teachers and yellow for parents.
            val buttonRightColor: Int = if (isTeacher) {
                ContextCompat.getColor(mContext, R.color.color_blue_light)
            } else {
                ContextCompat.getColor(mContext, R.color.color_yellow)
            }
            mStatusDialog = mDialogBuilder?.setTitle(title)
                ?.setMessage(message)
                ?.setButtonNum(buttonNum)
                ?.setButtonLeft(buttonLeft, OnClickListener { setting() })
                ?.setButtonRight(buttonRight, OnClickListener { switchType(type) })
                ?.setShowSelect(getString(R.string.str_select_other_child), OnClickListener { selectStudent() })
                ?.setButtonRightColor(buttonRightColor)
                ?.setShowSelectText(isShowSelectText)
                ?.setCanceledOnTouchOutside(false)
                ?.setCancelable(false)
                ?.create()
            // The dialog is created anyway but shown only while the user is off the last, "mine"
            // tab, so settings stays reachable.
            if (mIndex != mFragments.size - 1) {
                mStatusDialog?.show()
            }
        }
    }

    /**
     * Acts for the right button: 1 goes to settings, 2 and 3 open face capture, 4 binds a student,
     * 5 binds a card; other types do nothing.
     */
    private fun switchType(type: Int) {
        when (type) {
            1 -> {
                setting()
            }
            2 -> {
                openFace()
            }
            3 -> {
                openFace()
            }
            4 -> {
                bindStudent()
            }
            5 -> {
                bindCard()
            }
        }
    }

    /**
     * Opens the card page in CommonFragmentActivity; teachers get the teacher card page, and
     * parents get the student page with the current student ID.
     */
    private fun bindCard() {
        val intent = Intent(mContext, CommonFragmentActivity::class.java)
        if (AppConfig.APP_TEACHER_CLIENT) {
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, TeacherCardFragment.TAG)
        } else {
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, StudentCardFragment.TAG)
            intent.putExtra(StudentCardFragment.STUDENT_ID, PreferencesUtil.getString("STUDENT_ID"))
        }
        mContext.startActivity(intent)
    }

    private fun bindStudent() {
        val intent = Intent(mContext, CommonFragmentActivity::class.java)
        intent.putExtra(CommonFragmentActivity.SWITCH_TAG, StudentListFragment.TAG)
        mContext.startActivity(intent)
    }

    /**
     * Both roles pass the same stored FACE_IMAGE URL; only the bind ID differs, teacher ID or
     * student ID.
     */
    private fun openFace() {
        val intent = Intent(mContext, CommonFragmentActivity::class.java)
        intent.putExtra(CommonFragmentActivity.SWITCH_TAG, FaceFragment.TAG)
        if (AppConfig.APP_TEACHER_CLIENT) {
            intent.putExtra(FaceFragment.BIND_ID, PreferencesUtil.getString("TEACHER_ID"))
            intent.putExtra(FaceFragment.FACE_URL, PreferencesUtil.getString("FACE_IMAGE"))
        } else {
            intent.putExtra(FaceFragment.BIND_ID, PreferencesUtil.getString("STUDENT_ID"))
            intent.putExtra(FaceFragment.FACE_URL, PreferencesUtil.getString("FACE_IMAGE"))
        }
        mContext.startActivity(intent)
    }

    /**
     * Offers the child picker only when there is more than one student; choosing one makes the
     * home page log in again.
     */
    fun selectStudent() {
        if (studentList != null && studentList!!.size > 1) {
            val builder = SelectStudentDialog.Builder(mContext)
            builder.setData(studentList!!)
                .setClickListener(OnClickListener { changeStudent() })
                .create()
                .show()
        }
    }

    private fun changeStudent() {
        mMainFragment?.loginAgain()
    }

    /**
     * Moves both the tab bar and the pager to the last page, the "mine" page.
     */
    @SuppressLint("ResourceType")
    private fun setting() {
        val tabLayout = findViewById<CommonTabLayout>(R.id.tabLayout)
        tabLayout.currentTab = mFragments.size - 1
        val vpPager = findViewById<ViewPager>(R.id.view_page_main)
        vpPager.currentItem = mFragments.size - 1
    }

    /**
     * Sends the installed version name of this package to the server, which decides whether to
     * upgrade.
     */
    private fun checkUpdate() {
        val pm: PackageManager = packageManager
        val packageInfo = pm.getPackageInfo(TigerApplication.context.packageName, 0)
        val versionName = packageInfo.versionName
        mPresenter?.checkUpdate(versionName)
    }

    override fun checkUpdateSuccess(data: UpdateBean) {
        // An update counts only when the server sets upgrade and gives a non-empty URL; otherwise
        // status prompts stay allowed.
        if (data.upgrade && !TextUtils.isEmpty(data.url)) {
            hasUpdate = true
            showUpdateDialog(data.url)
        } else {
            hasUpdate = false
        }
    }

    /**
     * Cancel clears hasUpdate and shows the status prompt. Confirm keeps hasUpdate set, so status
     * prompts stay suppressed while the APK downloads.
     */
    private fun showUpdateDialog(url: String) {
        val buttonRightColor = ContextCompat.getColor(mContext, R.color.color_blue_light)
        mUpdateDialog = mDialogBuilder!!.setTitle(getString(R.string.str_update_tip_title))
            .setMessage(getString(R.string.str_update_tip_value))
            .setButtonNum(2)
            .setButtonLeft(getString(R.string.str_cancel)) {
                hasUpdate = false
                // One builder makes one dialog: the update dialog is the status prompt's too, so it
                // is dismissed before showStatus shows the prompt in it.
                mUpdateDialog?.dismiss()
                showStatus()
            }
            .setButtonRight(getString(R.string.str_sure)) {
                mUpdateDialog?.dismiss()
                downloadApk(url)
            }
            .setButtonRightColor(buttonRightColor)
            .setShowSelectText(false)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .create()
        mUpdateDialog?.show()
    }

    /**
     * The APK goes to the app cache directory as update.apk; apkPath holds the same full path so
     * downloadApkCompleted can install the file.
     */
    private fun downloadApk(url: String) {
        setDownloadDialog()
        savePath = mContext.cacheDir.path + File.separator
        apkPath = savePath + "update.apk"
        mPresenter?.downloadApk(url, "update.apk", savePath)
    }

    /**
     * The progress views are captured when the dialog layout is converted; until then they are
     * null and progress updates do nothing.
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
     * On a failed download the progress dialog closes and a short toast reports the failure;
     * hasUpdate stays set.
     */
    override fun downloadError(e: Throwable) {
        downloadFragment?.dismiss()
        ToastUtils.makeShortToast("下载失败！")
    }

    override fun downloadApkCompleted() {
        downloadFragment?.dismiss()
        InstallApkUtil.installApk(apkPath, mContext)
    }

    /**
     * Progress is posted to the UI thread before the bar and percent text are updated, e.g. 42
     * shows "42%".
     */
    override fun downloadApkProgress(progress: Int) {
        runOnUiThread {
            mProgressBar?.progress = progress
            mTvProgress?.text = "$progress%"
        }
    }

    /**
     * Keeps the bus tab in step with the student: with three fragments and four titles, isBus true
     * adds it; with four fragments, isBus false removes it.
     */
    private fun checkStudentTakeBus(isBus: Boolean) {
        if (isBus && mFragments.size < mTitles.size) {
            addBusFragment()
        } else if (!isBus && mFragments.size >= mTitles.size) {
            deleteBusFragment()
        }
    }

    /**
     * Rebuilds the full tab list and drops index 2, the bus entry in the parent titles, then
     * removes the matching fragment and tells the adapter.
     */
    private fun deleteBusFragment() {
        mTabList.clear()
        for (i in mTitles.indices) {
            mTabList.add(
                MainTabBean(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnSelectIds[i]
                )
            )
        }
        mTabList.removeAt(2)
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(mTabList)
        supportFragmentManager.popBackStack()
        mFragments.removeAt(2)
        mPagerAdapter.notifyDataSetChanged()
        Log.i("-------------->", "mFragments.size:" + mFragments.size)
        mFragments.forEach {
            Log.i("-------------->", "it:$it")
        }
    }

    /**
     * Rebuilds all four tabs and puts a new BusFragment back at index 2, the bus tab's position,
     * before refreshing the adapter.
     */
    private fun addBusFragment() {
        mTabList.clear()
        for (i in mTitles.indices) {
            mTabList.add(
                MainTabBean(
                    mTitles[i],
                    mIconSelectIds[i],
                    mIconUnSelectIds[i]
                )
            )
        }
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(mTabList)
        mFragments.add(2, BusFragment.getInstance("校车"))
        mPagerAdapter.notifyDataSetChanged()
    }

    /**
     * Lets other classes hide the current status prompt.
     */
    fun hideDialogTip() {
        mStatusDialog?.dismiss()
    }

    override fun onPause() {
        // isForeground is cleared before the base pause runs.
        isForeground = false
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(intentReceiver)
    }

    private fun registerMessageReceiver() {
    }

    /**
     * Shared across instances: isForeground tracks whether this activity is resumed, and
     * enableStatus gates the status refresh in onResume.
     */
    companion object {
        var isForeground = false
        var enableStatus = false

    }

}
