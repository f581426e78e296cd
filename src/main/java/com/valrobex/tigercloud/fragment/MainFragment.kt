/*
 * Builds and refreshes a home screen as one RecyclerView list of typed MainEntity rows: a banner,
 * a grid of shortcut buttons, and short previews of notices, news, homework and menus. On first
 * visibility it builds the adapter and logs in with stored credentials. Each successful login or
 * resume fetches the user profile, saves its ids to preferences and starts the per-section
 * requests. Each presenter callback then replaces only its own section in the shared rvList
 * through addItems, which keeps the list sorted by type and pushes it to the adapter.
 * AppConfig.APP_TEACHER_CLIENT selects the teacher or parent variant of the buttons, ids and
 * requests throughout.
 */
package com.valrobex.tigercloud.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.activity.MainActivity
import com.valrobex.tigercloud.adapter.MainAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.HomeHintBean
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.MainCategory
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.StudentBean
import com.valrobex.tigercloud.mvp.contract.MainContract
import com.valrobex.tigercloud.mvp.model.MainModel
import com.valrobex.tigercloud.mvp.presenter.MainPresenter
import com.valrobex.tigercloud.utils.MessageDigestUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MainFragment : BaseFragment<MainPresenter, MainModel>(),
    MainContract.View, View.OnClickListener {
    override fun startFragmentEvents() {
        L.init(MainFragment::class.java)
    }

    /**
     * Supplies the status view the base class uses for loading states; it calls requireView(), so
     * it only works once the layout is inflated.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? =
        requireView().findViewById(R.id.multiplestatusview)
    private var mTitle: String? = null
    private var mAdapter: MainAdapter? = null
    /**
     * Never assigned in this class; setStudentView declares its own local of the same name.
     */
    private var studentId: String? = null
    /**
     * Set only from a teacher profile and kept across later profile calls, so a later response
     * without teacherBean still reuses the earlier id.
     */
    private var teacherId: String? = null
    private var userMsg: UserMsg? = null
    /**
     * Holds the pending local student lookup so it can be cancelled on a new lookup or when the
     * view is destroyed.
     */
    private var studentDisposable: Disposable? = null

    /**
     * Default teacher button grid with zero badge counts; getTeachHintSuccess rebuilds the same
     * six entries with counts filled in.
     */
    private val teacherBtns: List<MainCategory> = listOf(
        MainCategory(1, R.drawable.icon_home_notice_t, "通知", 0),
        MainCategory(2, R.drawable.icon_home_anno_t, "新闻", 0),
        MainCategory(3, R.drawable.icon_home_record_t, "学生考勤", 0),
        MainCategory(4, R.drawable.icon_home_work_t, "班级作业", 0),
        MainCategory(5, R.drawable.icon_home_foods_t, "今日食谱", 0),
        MainCategory(6, R.drawable.icon_home_leave, "宿舍考勤", 0)
    )
    /**
     * Default parent button grid; getStudentHintSuccess mirrors these six entries and adds badge
     * counts.
     */
    private val parentBtns: List<MainCategory> = listOf(
        MainCategory(1, R.drawable.icon_home_timetable_f, "课程表", 0),
        MainCategory(2, R.drawable.icon_home_notice_f, "通知", 0),
        MainCategory(3, R.drawable.icon_home_anno_t, "新闻", 0),
        MainCategory(4, R.drawable.icon_home_foods_t, "食谱", 0),
        MainCategory(5, R.drawable.icon_home_work_t, "家庭作业", 0),
        MainCategory(6, R.drawable.icon_home_leave, "请假", 0)
    )


    companion object {
        val TAG: String = MainFragment::class.java.simpleName
        // The title is stored on the field directly, not in the arguments Bundle, which is created
        // empty.
        fun getInstance(title: String): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    /**
     * Builds the activity component from TigerApplication.mApplicationComponent rather than from
     * the component passed in, then injects this fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent //如找不到该类,请编译一下项目
            .builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_main
    }

    /**
     * Runs once, because the adapter and refresh listener must be set up a single time; later
     * refreshes go through loginAgain.
     */
    override fun onFirstUserVisible() {
        initView()
    }

    /**
     * Only the parent client shows a selected student in the header, so the teacher client does
     * nothing here.
     */
    override fun onUserVisible() {
        if (!AppConfig.APP_TEACHER_CLIENT) {
            //获取学生信息
            setStudentView()
        }
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * mAdapter is given rvList itself, so later edits to rvList followed by update() are what the
     * adapter shows.
     */
    private fun initView() {
        mAdapter = MainAdapter(getActivity()!!)
        mAdapter!!.setDataList(rvList)
        requireView().findViewById<RecyclerView>(R.id.rv_main).addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rv_main).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_main).adapter = mAdapter
        loginAgain()
        // A pull-to-refresh repeats the whole chain: reset the list, log in, then reload the
        // profile and every section.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sw_refresh).setOnRefreshListener { loginAgain() }
    }

    /**
     * Resets the list to its default rows before logging in, so stale sections disappear until
     * fresh data arrives.
     */
    fun loginAgain() {
        initTop()
        val params: MutableMap<String, String> = LinkedHashMap()
        params["username"] = PreferencesUtil.getString("USERNAME", "")
        // If no password was saved, a SHA-1 hash of a fixed default is sent instead.
        params["password"] = PreferencesUtil.getString("PASSWORD", MessageDigestUtils.sha1("123456"))
        mPresenter?.login(params)
        // The loading state is cleared by getUserMsgSuccess or by the error handlers calling
        // showContent.
        showLoading()
    }

    /**
     * Clears rvList, then adds a placeholder banner and the default button grid, so both rows
     * exist before any network result arrives.
     */
    private fun initTop() {
        rvList.clear()
        requireView().findViewById<TextView>(R.id.tv_main_title).text = "全部班级"
        val localImages = listOf(
            BannerData("", "", "", "", "", "", "")
        )
        addItems(MainEntity(Constants.P_BANNER, localImages))

        var main = MainEntity(Constants.P_BTN_LIST, teacherBtns)
        if (AppConfig.APP_TEACHER_CLIENT) {
            main = MainEntity(Constants.P_BTN_LIST, teacherBtns)
            // The header avatar button is hidden for teachers and shown for parents, where
            // setStudentView fills it.
            requireView().findViewById<ImageButton>(R.id.btn_bar_head).visibility = View.GONE
        } else {
            main = MainEntity(Constants.P_BTN_LIST, parentBtns)
            requireView().findViewById<ImageButton>(R.id.btn_bar_head).visibility = View.VISIBLE
        }
        addItems(main)

    }

    /**
     * Builds a first-page, 100-item query keyed by the saved TEACHER_ID; aType and accountType
     * pick the list kind and account side (getHint passes "1" or "2" for each).
     */
    private fun getNoticeMap(aType: String, accountType: String): MutableMap<String, String> {
        val maps: MutableMap<String, String> =
            LinkedHashMap()
        maps["id"] = PreferencesUtil.getString("TEACHER_ID")
        maps["pageNum"] = "1"
        maps["pageSize"] = "100"
        maps["aType"] = aType
        maps["accountType"] = accountType
        return maps
    }

    /**
     * Login does not fill the screen itself; it stops the refresh spinner and asks for the
     * profile, whose callback drives the rest.
     */
    override fun loginSuccess(data: LoginResponse) {
        //登录成功
        val json = Gson().toJson(data)
        L.json(json)
        requireView().findViewById<SwipeRefreshLayout>(R.id.sw_refresh).isRefreshing = false

        mPresenter?.getUserMsg()
    }

    /**
     * Reloads the profile on every resume, so each return to this screen refetches all sections.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.getUserMsg()
    }


    /**
     * Both error paths stop the refresh spinner and show content, leaving whatever rows are
     * already in rvList; view?. makes this a no-op once the view is gone.
     */
    override fun showBusinessError(error: ErrorBean) {
        super.showBusinessError(error)
        view?.findViewById<SwipeRefreshLayout>(R.id.sw_refresh)?.isRefreshing = false
        mMultipleStatusView?.showContent()
    }

    override fun showException(error: ErrorBean) {
        super.showException(error)
        view?.findViewById<SwipeRefreshLayout>(R.id.sw_refresh)?.isRefreshing = false
        mMultipleStatusView?.showContent()
    }

    /**
     * Central fan-out after login or resume: it stores the profile, saves ids to preferences, then
     * starts the homework, menu, hint, notice and banner requests.
     */
    override fun getUserMsgSuccess(data: UserMsg) {
        val json = Gson().toJson(data)
        L.json(json)
        userMsg = data
        mMultipleStatusView?.showContent()
        PreferencesUtil.saveValue("USERID", data.userId.toString())
        PreferencesUtil.saveValue("NICKNAME", data.nickname)
        // Teacher ids are saved only in the teacher client and only when the profile carries
        // teacherBean; an empty image id keeps any earlier saved one.
        if (AppConfig.APP_TEACHER_CLIENT) {
            if (data.teacherBean != null) {
                PreferencesUtil.saveValue("TEACHER_ID", data.teacherBean.teacherID)
                PreferencesUtil.saveValue("TEACHER_NAME", data.teacherBean.teacherName)
                PreferencesUtil.saveValue("SCHOOL_ID", data.teacherBean.scID)
                if (!TextUtils.isEmpty(data.teacherBean.imgID)) {
                    PreferencesUtil.saveValue("IMG_ID_TEACHER", data.teacherBean.imgID)
                }
                teacherId =  data.teacherBean.teacherID
            }

        }
        if (data.patriarch != null) {
            if (!TextUtils.isEmpty(data.patriarch.imgID)) {
                PreferencesUtil.saveValue("IMG_ID_PAR", data.patriarch.imgID)
            }
        }
        // One account type is saved as parsed from its string, which must parse as an integer; two
        // types are saved as 3; any other count leaves ACCOUNT_TYPE untouched.
        if (data.userAccountTypeList != null &&  data.userAccountTypeList.size == 1) {
            PreferencesUtil.saveValue("ACCOUNT_TYPE", Integer.parseInt(data.userAccountTypeList[0].type))
        } else if (data.userAccountTypeList != null && data.userAccountTypeList.size == 2) {
            PreferencesUtil.saveValue("ACCOUNT_TYPE", 3)
        }
        // Casts the host activity, so this fragment must live inside MainActivity; enableStatus is
        // set before the status request below.
        val mMainActivity = activity!! as MainActivity
        MainActivity.enableStatus = true
        if (AppConfig.APP_TEACHER_CLIENT) {
            // The teacher homework preview needs teacherId and the menu needs a school id; each is
            // skipped when missing.
            if (teacherId != null) {
                mMainActivity.getTeacherStatus()
                getIndexHomework(true, teacherId!!)
            }
            if (data.teacherBean?.scID != null) {
                getIndexFoods(data.userId.toString(), data.teacherBean.scID)
            }
        } else {

            // The parent client takes its school and student ids from preferences, and each
            // request is skipped when its id is empty.
            val scId = PreferencesUtil.getString("SCHOOL_ID")
            if (!TextUtils.isEmpty(scId)) {
                getIndexFoods(data.userId.toString(), scId)
            }
            val studentId = PreferencesUtil.getString("STUDENT_ID")
            if (!TextUtils.isEmpty(studentId)) {
                getIndexHomework(false, studentId)
            }
            mMainActivity.getStudentStatus()
        }
        getHint()
        getNoticeList(data.userId.toString())
        getBanner()

    }

    /**
     * Returns early before the profile has loaded or when its userId is 0, since the badge queries
     * need the user.
     */
    fun getHint() {
        if (userMsg == null || userMsg!!.userId == 0) {
            return
        }
        if (AppConfig.APP_TEACHER_CLIENT) {
            // Teacher queries use accountType "2" and no user id, while the attendance count is
            // keyed by teacherID.
            val noticeMap = getNoticeMap("1", "2")
            val annoMap = getNoticeMap("2", "2")
            val clocking: MutableMap<String, String> =
                LinkedHashMap()
            clocking["pageNum"] = "1"
            clocking["pageSize"] = "100"
            clocking["teacherID"] = PreferencesUtil.getString("TEACHER_ID")
            mPresenter?.getTeacherHint(noticeMap, annoMap, clocking)
        } else {
            // Parent queries use accountType "1", add the user id as uID, and key the count query
            // by the saved student id.
            val noticeMap = getNoticeMap("1", "1")
            noticeMap["uID"] = userMsg!!.userId.toString()
            val annoMap = getNoticeMap("2", "1")
            annoMap["uID"] = userMsg!!.userId.toString()
            val clocking: MutableMap<String, String> =
                LinkedHashMap()
            clocking["pageNum"] = "1"
            clocking["pageSize"] = "100"
            clocking["studID"] = PreferencesUtil.getString("STUDENT_ID")
            mPresenter?.getStudentHint(noticeMap, annoMap, clocking)
        }
    }

    private fun getBanner() {
        mPresenter?.getBanner()
    }

    /**
     * An empty result keeps the placeholder banner; a non-empty one replaces it through addItems.
     */
    override fun getBannerSuccess(data: List<BannerData>) {
        if (data.isNotEmpty()) {
            addItems(MainEntity(Constants.P_BANNER, data))
        }
    }

    /**
     * Replaces the button grid with one carrying badge counts for notices, news and student
     * attendance; the other three stay at 0.
     */
    override fun getTeachHintSuccess(data: HomeHintBean) {
        val list = listOf(
            MainCategory(1, R.drawable.icon_home_notice_t, "通知", data.noticeIndex),
            MainCategory(2, R.drawable.icon_home_anno_t, "新闻", data.annosIndex),
            MainCategory(3, R.drawable.icon_home_record_t, "学生考勤", data.clockingIndex),
            MainCategory(4, R.drawable.icon_home_work_t, "班级作业", 0),
            MainCategory(5, R.drawable.icon_home_foods_t, "今日食谱", 0),
            MainCategory(6, R.drawable.icon_home_leave, "宿舍考勤", 0)
        )
        Log.i(TAG, "teacher data = ${data.noticeIndex}  annor = ${data.annosIndex} clock = ${data.clockingIndex}")
        addItems(MainEntity(Constants.P_BTN_LIST, list))
    }

    /**
     * Here clockingIndex is shown as the badge on the homework button, not on an attendance
     * button.
     */
    override fun getStudentHintSuccess(data: HomeHintBean) {
        val list = listOf(
            MainCategory(1, R.drawable.icon_home_timetable_f, "课程表", 0),
            MainCategory(2, R.drawable.icon_home_notice_f, "通知", data.noticeIndex),
            MainCategory(3, R.drawable.icon_home_anno_t, "新闻", data.annosIndex),
            MainCategory(4, R.drawable.icon_home_foods_t, "食谱", 0),
            MainCategory(5, R.drawable.icon_home_work_t, "家庭作业", data.clockingIndex),
            MainCategory(6, R.drawable.icon_home_leave, "请假", 0)
        )
        Log.i(TAG, " student data = ${data.noticeIndex}  annor = ${data.annosIndex} clock = ${data.clockingIndex}")
        addItems(MainEntity(Constants.P_BTN_LIST, list))
    }

    /**
     * Asks for at most 3 menu entries, the same number the home screen previews.
     */
    private fun getIndexFoods(userId: String, schoolId: String) {
        val params : MutableMap<String, String> = LinkedHashMap()
        params["pageNum"] = "1"
        params["pageSize"] = "3"
        params["uID"] = userId
        params["scID"] = schoolId
        mPresenter?.getIndexFoods(params)
    }

    /**
     * @param isTeacher 是老师(true)
     */
    private fun getIndexHomework(isTeacher: Boolean, uid: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["pageNum"] = "1"
        params["pageSize"] = "3"
        if (isTeacher) {
            params["teacherID"] = uid
            mPresenter?.getIndexHomework(params)
        } else {
            params["studID"] = uid
            mPresenter?.getIndexHomeworkByStudent(params)
        }

    }

    /**
     * Requests notices (aType "1") and news (aType "2") for the user; accountType is "1" for both
     * client variants.
     */
    private fun getNoticeList(userId: String) {
        val noticeMap: MutableMap<String, String> =
            LinkedHashMap()
        noticeMap["uID"] = userId
        noticeMap["pageNum"] = "1"
        noticeMap["pageSize"] = "100"
        noticeMap["aType"] = "1"
        noticeMap["accountType"] = "1"
        mPresenter?.getNotices(noticeMap)

        val annoMap: MutableMap<String, String> =
            LinkedHashMap()
        annoMap["uID"] = userId
        annoMap["pageNum"] = "1"
        annoMap["pageSize"] = "100"
        annoMap["accountType"] = "1"
        annoMap["aType"] = "2"
        mPresenter?.getAnnos(annoMap)

    }

    /**
     * Each list keeps the full latest response for its section, while rvList holds at most three
     * preview rows from it.
     */
    private var noticeList: MutableList<NoticeBean.X> = ArrayList()
    private var annoList: MutableList<NoticeBean.X> = ArrayList()
    private var foodList: MutableList<FoodsIndex.X> = ArrayList()
    private var homewordList: MutableList<HomewordIndex.X> = ArrayList()
    /**
     * Single backing list for the adapter; every change goes through addItems, which sorts it by
     * type so sections appear in Constants type order.
     */
    private var rvList: MutableList<MainEntity> = ArrayList()

    /**
     * Drops the old notice rows, then adds up to the first three; with five notices, indices 0 to
     * 2 are added and the adapter updates once per row.
     */
    override fun getNoticeSuccess(data: NoticeBean) {
        val json = Gson().toJson(data)
        L.json(json)
        // A null list leaves the previous notice rows in place, while an empty list clears them.
        if (data.list != null) {
            rvList.removeAll { it.type == Constants.P_NOTICE_LIST }
            noticeList = data.list.toMutableList()
            if (noticeList.size > 3) {
                for (i in 0..2) {
                    addItems(MainEntity(Constants.P_NOTICE_LIST, noticeList[i]))
                }
            } else {
                for (x in noticeList) {
                    addItems(MainEntity(Constants.P_NOTICE_LIST, x))
                }
            }
        }
    }

    /**
     * Same replace-then-take-three rule as notices, applied to news rows.
     */
    override fun getAnnoSuccess(data: NoticeBean) {
        val json = Gson().toJson(data)
        L.json(json)
        if (data.list != null) {
            rvList.removeAll { it.type == Constants.P_ANNO_LIST }
            annoList = data.list.toMutableList()
            if (annoList.size > 3) {
                for (i in 0..2) {
                    addItems(MainEntity(Constants.P_ANNO_LIST, annoList[i]))
                }
            } else {
                for (x in annoList) {
                    addItems(MainEntity(Constants.P_ANNO_LIST, x))
                }
            }
        }
    }

    /**
     * Teacher homework callback; it shares the P_HOMEWORK_LIST rows with the student callback
     * below.
     */
    override fun getIndexHomeworkSuccess(data: HomewordIndex) {
        val json = Gson().toJson(data)
        L.json(json)
        if (data.list != null) {
            rvList.removeAll { it.type == Constants.P_HOMEWORK_LIST }
            homewordList = data.list.toMutableList()
            if (homewordList.size > 3) {
                for (i in 0..2) {
                    addItems(MainEntity(Constants.P_HOMEWORK_LIST, homewordList[i]))
                }
            } else {
                for (x in homewordList) {
                    addItems(MainEntity(Constants.P_HOMEWORK_LIST, x))
                }
            }
        }
    }

    /**
     * Student homework callback, with the same rule: a null list keeps the old rows and otherwise
     * the first three replace them.
     */
    override fun getIndexStudentHomeworkSuccess(data: HomewordIndex) {
        if (data.list != null) {
            rvList.removeAll { it.type == Constants.P_HOMEWORK_LIST }
            homewordList = data.list.toMutableList()
            if (homewordList.size > 3) {
                for (i in 0..2) {
                    addItems(MainEntity(Constants.P_HOMEWORK_LIST, homewordList[i]))
                }
            } else {
                for (x in homewordList) {
                    addItems(MainEntity(Constants.P_HOMEWORK_LIST, x))
                }
            }
        }
    }

    /**
     * Menu preview; the request already asks for three, so the size check only caps a larger
     * reply.
     */
    override fun getIndexFoodsSuccess(data: FoodsIndex) {
        val json = Gson().toJson(data)
        L.json(json)
        if (data.list != null) {
            rvList.removeAll { it.type == Constants.P_FOOD_LIST }
            foodList = data.list.toMutableList()
            if (foodList.size > 3) {
                for (i in 0..2) {
                    addItems(MainEntity(Constants.P_FOOD_LIST, foodList[i]))
                }
            } else {
                for (x in foodList) {
                    addItems(MainEntity(Constants.P_FOOD_LIST, x))
                }
            }
        }
    }

    /**
     * Banner and button items replace older rows of their type so each appears once; other types
     * are appended, since their callers remove the old rows first.
     */
    private fun addItems(m: MainEntity) {
        if (m.type == Constants.P_BANNER) {
            Log.i(TAG, "rvList.size P_BANNER ==== " + rvList.size)
            for (j in 0 until rvList.size - 1) {
                if (rvList[j].type == Constants.P_BANNER) {
                    rvList.removeAt(j)
                }
            }
        } else if (m.type == Constants.P_BTN_LIST) {
            Log.i(TAG, "rvList.size P_BTN_LIST ==== " + rvList.size)
            // The iterator removes every existing button grid while walking, so only the newly
            // built grid stays.
            val iterator = rvList.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                Log.i(TAG, "entity.type ==== " + entity.type)
                if (entity.type == Constants.P_BTN_LIST) {
                    iterator.remove()
                }
            }
        }
        rvList.add(m)
        //按type排序
        if (rvList.size > 1) {
            // sortBy is stable, so rows of one type keep the order they were added in, which keeps
            // the previews in server order.
            rvList.sortBy { it.type }
        }
        // The adapter gets the same rvList reference after every single addition.
        mAdapter?.update(rvList, true)
    }

    override fun onClick(v: View?) {
    }

    /**
     * Cancels the pending student lookup so its callback does not call requireView() after the
     * view is torn down.
     */
    override fun onDestroyView() {
        studentDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Parent-client header update: loads the selected student from the local database and shows
     * their avatar and name; nothing happens when no STUDENT_ID is saved.
     */
    fun setStudentView() {
        val studentId = PreferencesUtil.getString("STUDENT_ID")

        if (!TextUtils.isEmpty(studentId)) {
            // The lookup runs on the IO scheduler, and the result is delivered on the main thread,
            // where the views are touched; errors are only logged.
            @SuppressLint("CheckResult")
            val disposable = AppDatabaseHelper.getInstance(activity!!)
                .appDatabase
                .studentDao
                .findByStudentId(studentId.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ studentBean: StudentBean ->
                    if (studentBean.imgURL != null && !TextUtils.isEmpty(studentBean.imgURL)) {
                        GlideUtils.loadCircleImage(
                            studentBean.imgURL!!,
                            requireView().findViewById<ImageButton>(R.id.btn_bar_head),
                            R.drawable.img_item_default
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tv_main_title).text = studentBean.studentName
                }) { throwable: Throwable ->
                    Log.e(
                        TAG,
                        throwable.message.toString()
                    )
                }
            // Cancels the previous lookup before keeping the new one, so repeated visibility
            // changes leave at most one active.
            studentDisposable?.dispose()
            studentDisposable = disposable
            val mMainActivity = activity!! as MainActivity
            // Tapping the avatar asks MainActivity to pick a student; a later onUserVisible then
            // reloads the header from the new STUDENT_ID.
            requireView().findViewById<ImageButton>(R.id.btn_bar_head).setOnClickListener { mMainActivity.selectStudent() }
        }

    }
}
