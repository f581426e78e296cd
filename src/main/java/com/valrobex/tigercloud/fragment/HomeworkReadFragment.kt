/*
 * Loads one page of read-status records for a homework item and shows them in a vertical list with
 * dividers. startFragmentEvents takes the title, homework ID and read flag from the arguments
 * Bundle, builds the views, then asks the presenter for the records. The presenter answers through
 * getHomeworkReadSuccess, which hands the list to the adapter created in initView. getInstance
 * writes the same three values both to the fields and to the Bundle, and on start the Bundle
 * values replace the fields.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.HomeworkReadAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.HomeworkRead
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.HomeworkReadContract
import com.valrobex.tigercloud.mvp.model.HomeworkReadModel
import com.valrobex.tigercloud.mvp.presenter.HomeworkReadPresenter
import com.valrobex.tigercloud.view.MultipleStatusView

class HomeworkReadFragment : BaseFragment<HomeworkReadPresenter, HomeworkReadModel>(),
    HomeworkReadContract.View {

    private var mAdapter: HomeworkReadAdapter? = null

    private var mTitle: String? = null
    /**
     * Empty and false are the defaults used when neither getInstance nor the Bundle supplies a
     * value.
     */
    private var homeworkId = ""
    private var isRead = false

    /**
     * The visibility hooks do nothing; loading starts only from startFragmentEvents.
     */
    override fun onFirstUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * No status view is handed to the base class, so it has no loading, empty or error view to
     * switch.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * The passed component is ignored; the builder reads TigerApplication.mApplicationComponent
     * instead.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    /**
     * For each key, a Bundle value wins and the current field is the fallback; a missing "isRead"
     * key makes getBoolean return the field's own value.
     */
    override fun startFragmentEvents() {
        mTitle = arguments?.getString("title") ?: mTitle
        homeworkId = arguments?.getString("homeworkId") ?: homeworkId
        isRead = arguments?.getBoolean("isRead", isRead) ?: isRead
        // initView runs before the request so mAdapter exists when the success callback fills it.
        initView()
        getHomeworkRead(isRead)
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        // activity!! throws if the fragment is not attached to an activity at this point.
        mAdapter = HomeworkReadAdapter(activity!!)
        requireView().findViewById<RecyclerView>(R.id.rv_record_detail)
            .addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rv_record_detail)
            .layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_record_detail).adapter = mAdapter
    }

    private fun getHomeworkRead(isRead: Boolean) {
        // Only the first 100 records are requested. For example, isRead = true on the teacher
        // client sends isRead "1" and accountType "1", while the other client sends accountType
        // "2".
        val map = mutableMapOf<String, String>(
            "homeworkID" to homeworkId,
            "pageNum" to "1",
            "pageSize" to "100",
            "isRead" to if (isRead) "1" else "0",
            "accountType" to if (AppConfig.APP_TEACHER_CLIENT) "1" else "2"
        )
        mPresenter?.getHomeworkRead(map)
    }

    override fun getHomeworkReadSuccess(data: HomeworkRead) {
        // If initView has not run, mAdapter is null and the result is dropped without error.
        mAdapter?.update(data.list, true)
    }

    companion object {
        val TAG: String = HomeworkReadFragment::class.java.simpleName

        /**
         * The values are kept in fields and in the arguments Bundle.
         */
        fun getInstance(
            title: String,
            homeworkId: String,
            isRead: Boolean
        ): HomeworkReadFragment {
            val fragment = HomeworkReadFragment()
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("homeworkId", homeworkId)
                putBoolean("isRead", isRead)
            }
            // Setting the fields directly makes the values available before the arguments are
            // read, and the Bundle copies are what remain after the fragment is recreated.
            fragment.mTitle = title
            fragment.homeworkId = homeworkId
            fragment.isRead = isRead
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.common_record_list

}
