/*
 * Shows a timetable screen inside a fragment. getInstance stores the title, and
 * startFragmentEvents calls initView, which binds a TimetableAdapter to the list, wires the back
 * button and sets the title. initView then asks the injected presenter for the timetable, using
 * ids read from preferences. The answer arrives in getTimetableSuccess, which puts a weekday
 * header row first, sorts everything by sortbyID and pushes the rows into the adapter. When there
 * are no rows, it clears the adapter instead.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.TimetableAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.Timetable
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.TimetableContract
import com.valrobex.tigercloud.mvp.model.TimetableModel
import com.valrobex.tigercloud.mvp.presenter.TimetablePresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

class TimetableFragment : BaseFragment<TimetablePresenter, TimetableModel>(), TimetableContract.View {

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Builds an ActivityComponent on the application-wide component held by TigerApplication
        // and injects this fragment's dependencies into it.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent)
            .build().inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_timetable
    }

    /**
     * Title for the header bar, held both here and in the arguments Bundle.
     */
    private var mTitle: String? = null

    companion object {

        val TAG: String = TimetableFragment::class.java.simpleName

        /**
         * The title is stored on the instance and in the arguments Bundle.
         */
        fun getInstance(title: String): TimetableFragment {
            val fragment = TimetableFragment()

            // The "title" key must match the one read back in startFragmentEvents.
            fragment.arguments = Bundle().apply { putString("title", title) }
            fragment.mTitle = title

            return fragment
        }

    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        // Returning null hands the base class no MultipleStatusView for this screen.
        return null
    }

    override fun startFragmentEvents() {
        // The framework restores arguments when it recreates a fragment, but it does not restore
        // this field. The Bundle value therefore wins, and the field is only a fallback when the
        // arguments are missing or hold no title.
        mTitle = arguments?.getString("title") ?: mTitle
        initView()
    }

    private var mAdapter: TimetableAdapter? = null

    /**
     * Must run only once the fragment's view exists, because requireView throws
     * IllegalStateException otherwise. The adapter is attached before getTimetable starts the
     * request, so getTimetableSuccess has an adapter to fill.
     */
    private fun initView() {
        L.init(TimetableFragment::class.java)

        mAdapter = TimetableAdapter(mContext)
        requireView().findViewById<ListView>(R.id.lv_timetable).adapter = mAdapter

        // The back button finishes the whole hosting activity through AppManager, not just this
        // fragment.
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener { AppManager.finishActivity(activity!!) }
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle

        getTimetable()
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
     * Passes the stored "STUDENT_ID" first and "USERID" second. If mPresenter is null, no request
     * is made and the list stays empty.
     */
    private fun getTimetable() {
        val userId = PreferencesUtil.getString("USERID")
        val stuId = PreferencesUtil.getString("STUDENT_ID")
        mPresenter?.getTimetable(stuId, userId)
    }

    override fun getTimetableSuccess(data: Timetable) {
        // The class name is shown even when the timetable has no rows.
        requireView().findViewById<TextView>(R.id.tv_timetable_class).text = data.curriName

        if (data.curriculumBean.isNotEmpty()){
            // Kotlin's sortedBy is stable, so this row, added first, stays ahead of any lesson row
            // with an equal sortbyID.
            val weekdayHeaderRow = Timetable.CurriculumBean("0","周一","","周二","","周三","","周四","","周五","","周六","","周日","","","0")

            val list = arrayListOf<Timetable.CurriculumBean>()
            list.add(weekdayHeaderRow)
            for (b in data.curriculumBean){
                list.add(b)
            }
            // For three lessons, the adapter receives four rows: the header plus the three
            // lessons, ordered by sortbyID.
            mAdapter?.update(list.sortedBy { it.sortbyID }, false)
        }else{
            // Clearing removes rows left over from an earlier load.
            mAdapter?.clear()
        }
    }

}
