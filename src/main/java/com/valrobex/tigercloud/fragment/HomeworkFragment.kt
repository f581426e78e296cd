/*
 * Shows one homework item's detail and, on the teacher client, lets it be deleted or its read and
 * unread recipients listed. startFragmentEvents takes the id from the arguments bundle. initView
 * then picks the teacher or student header and wires the buttons, and getHomework asks the
 * presenter for the detail with a request map built for the current role. The presenter answers
 * through the Success callbacks, which fill the text views and hand the image URLs to the shared
 * imageAdapter. A delete also goes through the presenter, and its success callback closes the
 * hosting activity.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.HomeworkImageAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.HomeworkDetail
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.HomeworkDetailContract
import com.valrobex.tigercloud.mvp.model.HomeworkDetailModel
import com.valrobex.tigercloud.mvp.presenter.HomeworkDetailPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.ScListView

/**
 * 作业详情
 */
class HomeworkFragment : BaseFragment<HomeworkDetailPresenter, HomeworkDetailModel>(), HomeworkDetailContract.View {

    /**
     * Created in initView and refilled by both detail callbacks; the null-safe calls skip the
     * image refresh while it is still null.
     */
    private var imageAdapter: HomeworkImageAdapter? = null
    private var mTitle: String? = null
    /**
     * Stays empty until getInstance or the arguments bundle sets it. startFragmentEvents passes whatever is here to both
     * the view setup and the detail request.
     */
    private var homeworkId: String = ""

    /**
     * The visibility hooks do nothing here; the screen loads once, from startFragmentEvents.
     */
    override fun onUserVisible() {}
    override fun onUserInvisible() {}
    override fun onFirstUserInvisible() {}
    override fun onFirstUserVisible() {}
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }


    /**
     * The component is built on TigerApplication.mApplicationComponent rather than on the
     * parameter, and it injects this fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_homework_detail
    }

    override fun startFragmentEvents() {
        L.init(HomeworkFragment::class.java);
        Log.i("------->", "HomeworkFragment")
        // An id in the arguments bundle wins; with no bundle or no entry, the field keeps what
        // getInstance set, or stays empty.
        homeworkId = arguments?.getString(HOMEWORKID) ?: homeworkId
        Log.i("------->", "homeworkId :" + homeworkId)
        initView(homeworkId)
        getHomework(homeworkId)
    }

    /**
     * The delete listener captures the homeworkId parameter, while getList reads the field; both
     * hold the same value when called from startFragmentEvents.
     */
    private fun initView(homeworkId: String?) {
        // The teacher client shows the teacher header and the right-hand title text used for
        // delete; the student client hides both and shows the student header.
        if (AppConfig.APP_TEACHER_CLIENT) {
            view!!.findViewById<LinearLayout>(R.id.ll_homework_title_st).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.ll_homework_title_th).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_common_right).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_homework_title_st).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_homework_title_th).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_common_right).visibility = View.GONE
        }
        // Kept in a field so both detail callbacks push image lists into the same adapter this
        // list view shows.
        imageAdapter = HomeworkImageAdapter(activity!!)
        view!!.findViewById<ScListView>(R.id.lv_homework_images).setAdapter(imageAdapter)

        view!!.findViewById<TextView>(R.id.tv_common_title).text = "作业详情"

        view!!.findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener { AppManager.finishActivity(activity!!) }

        // Tapping the right-hand title text sends a delete request for this homework; this text is
        // visible only on the teacher client.
        view!!.findViewById<TextView>(R.id.tv_common_right).setOnClickListener {
            deleteHomework(homeworkId!!)
        }

        view!!.findViewById<TextView>(R.id.tv_look_up_is_read).setOnClickListener { getList(true) }

        view!!.findViewById<TextView>(R.id.tv_look_up_no_read).setOnClickListener { getList(false) }
    }

    /**
     * Opens HomeworkReadFragment in the common container on the back stack for the id held in the
     * field; isRead picks both the read or unread title and which set is shown.
     */
    private fun getList(isRead: Boolean) {
        replaceFragmentWithStack(HomeworkReadFragment.getInstance(
                        if (isRead) "已读列表" else "未读列表"
                        , homeworkId
                        ,isRead
                ),
                R.id.fl_common_container, HomeworkReadFragment.TAG)
    }

    /**
     * 删除作业
     */
    private fun deleteHomework(homeworkId: String?) {
        // The delete request keys the id as "homeworkID", while the teacher detail request uses
        // "homeworkId".
        var map: HashMap<String, String> = HashMap<String, String>()
        map.put("homeworkID", homeworkId!!)
        mPresenter?.deleteHomework(map)
    }

    /**
     * 获取作业详情
     */
    private fun getHomework(homeworkId: String?) {
        // Teacher requests carry only the homework id; student requests add the student id stored
        // in preferences under "STUDENT_ID", in an insertion-ordered map with homeworkID first.
        if (AppConfig.APP_TEACHER_CLIENT) {//老师
            var map: HashMap<String, String> = HashMap<String, String>()
            map.put("homeworkId", homeworkId!!)
            mPresenter?.getThHomeworkDetail(map)
        } else {//学生
            var studentId = PreferencesUtil.getString("STUDENT_ID")
            var map: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
            map.put("homeworkID", homeworkId!!)
            map.put("studID", studentId)
            mPresenter?.getStHomeworkDetail(map)
        }
    }

    /**
     * readNum and unreadNum are handed to setText as they come; the images replace the adapter's
     * contents through update with true, as in the student callback.
     */
    override fun getThHomeworkDetailSuccess(data: HomeworkDetail) {
        view!!.findViewById<TextView>(R.id.tv_homework_title_th).setText(data.title)
        view!!.findViewById<TextView>(R.id.tv_homework_is_read).setText(data.readNum)
        view!!.findViewById<TextView>(R.id.tv_homework_no_read).setText(data.unreadNum)
        view!!.findViewById<TextView>(R.id.tv_homework_detail_value).setText(data.content)

        imageAdapter?.update(data.imgUrlList, true)
    }

    override fun getStHomeworkDetailSuccess(data: HomeworkDetail) {
        view!!.findViewById<TextView>(R.id.tv_homework_title_th).setText(data.title)
        view!!.findViewById<TextView>(R.id.tv_homework_detail_value).setText(data.content)
        // The sender line wraps the teacher name, e.g. teacherName "Wang" gives "来自：Wang 老师".
        view!!.findViewById<TextView>(R.id.tv_homework_from_st).setText("来自：" + data.teacherName + " 老师")
        view!!.findViewById<TextView>(R.id.tv_homework_time_st).setText(data.strCreateDate)

        imageAdapter?.update(data.imgUrlList, true)
    }

    /**
     * The response body is not read; a successful delete closes the hosting activity through
     * AppManager.
     */
    override fun deleteHomeworkSuccess(data: BaseResponse<Any>) {
        AppManager.finishActivity(activity!!)
    }

    companion object {
        val TAG: String = HomeworkFragment::class.java.simpleName
        /**
         * The bundle key shared by getInstance and startFragmentEvents; the private setter lets
         * other code read it but not reassign it.
         */
        var HOMEWORKID: String = "HOMEWORKID"
            private set

        /**
         * 获取HomeworkFragment
         *
         * @return HomeworkFragment
         */
        fun getInstance(title: String, homeworkId: String): HomeworkFragment {
            val fragment = HomeworkFragment()
            val bundle = Bundle()
            bundle.putString(HOMEWORKID, homeworkId)
            fragment.arguments = bundle
            // Title and id go onto instance fields; the arguments bundle also carries the id.
            fragment.mTitle = title
            fragment.homeworkId = homeworkId
            return fragment
        }
    }
}
