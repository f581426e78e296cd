/*
 * Shows a two-column grid of four fixed class-duty entries under a "班务" title bar with its back
 * button hidden. startFragmentEvents sets up logging and calls initView, which attaches an adapter
 * to the RecyclerView and then has setData fill it from a hard-coded list. The class also
 * implements MainContract.View so the presenter can deliver results. Some callbacks turn the data
 * into JSON with Gson and log it, loginSuccess then asks the presenter for user info, and the
 * other callbacks do nothing.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.ClassworkAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.Classwork
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.HomeHintBean
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.LoginResponse
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.MainContract
import com.valrobex.tigercloud.mvp.model.MainModel
import com.valrobex.tigercloud.mvp.presenter.MainPresenter
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

class ClassworkFragment : BaseFragment<MainPresenter, MainModel>(), MainContract.View {

    companion object {

        val TAG: String = ClassworkFragment::class.java.simpleName

        /**
         * 获取新的实例
         * @param title 标题
         */
        fun getInstance(title: String): ClassworkFragment {
            // The title is kept only in the mTitle field, and the bundle set as arguments stays
            // empty.
            val sf = ClassworkFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }
    }

    /** 班务adapter */
    private var mAdapter: ClassworkAdapter? = null
    /** 标题 */
    private var mTitle: String? = null

    override fun startFragmentEvents() {
        L.init(ClassworkFragment::class.java)

        initView()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_class_work
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds the component from TigerApplication's static component and injects this fragment.
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    /**
     * Returning null means this fragment supplies no status view for loading states.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }


    override fun onFirstUserVisible() {

    }

    override fun onFirstUserInvisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    /**
     * 初始化视图
     */
    private fun initView() {

        // view!! throws if the layout is not yet inflated, so initView must only run once the
        // fragment's view exists.
        val tvTitle: TextView = view!!.findViewById(R.id.tv_common_title)
        tvTitle.text = "班务"

        val btnBack = view!!.findViewById<ImageButton>(R.id.btn_bar_back)
        btnBack.visibility = View.GONE

        // The adapter must be created here, before setData runs. setData calls update through ?.
        // and would silently show nothing if the adapter were still null.
        mAdapter = ClassworkAdapter(mContext)

        val rvClassWork = view!!.findViewById<RecyclerView>(R.id.rv_class_work)
        // With two spans, the four entries fill two rows of two.
        rvClassWork.layoutManager = GridLayoutManager(mContext, 2)
        rvClassWork.adapter = mAdapter

        setData()
    }


    private fun setData() {
        // Entries carry ids 1 to 4 and appear in the grid in list order.
        val classwork1 = Classwork(1, "学生考勤", R.drawable.icon_class_work_student_record, 0)
        val classwork2 = Classwork(2, "我的考勤", R.drawable.icon_class_work_teacher_record, 0)
        val classwork3 = Classwork(3, "班级作业", R.drawable.icon_class_work_homework, 0)
        val classwork4 = Classwork(4, "学生请假", R.drawable.icon_class_work_leave, 0)

        val list: List<Classwork> = listOf(classwork1, classwork2, classwork3, classwork4)
        mAdapter?.update(list, true)
    }



    /**
     * Logs the login response as JSON, then chains a request for the user's info. The request is
     * skipped if mPresenter is null.
     */
    override fun loginSuccess(data: LoginResponse) {
        val result = Gson().toJson(data)
        L.json(result)
        mPresenter?.getUserMsg()
    }

    /**
     * User info, banners, hints and food results all reach empty callbacks, so this screen ignores
     * them.
     */
    override fun getUserMsgSuccess(data: UserMsg) {

    }

    override fun getNoticeSuccess(data: NoticeBean) {
        val result = Gson().toJson(data)
        L.json(result)
    }

    override fun getAnnoSuccess(data: NoticeBean) {
        val result = Gson().toJson(data)
        L.json(result)
    }

    override fun getBannerSuccess(data: List<BannerData>) {

    }

    override fun getIndexHomeworkSuccess(data: HomewordIndex) {
        val result = Gson().toJson(data)
        L.json(result)
    }

    override fun getTeachHintSuccess(data: HomeHintBean) {

    }

    override fun getStudentHintSuccess(data: HomeHintBean) {

    }

    override fun getIndexFoodsSuccess(data: FoodsIndex) {

    }

    override fun getIndexStudentHomeworkSuccess(data: HomewordIndex) {

    }

}
