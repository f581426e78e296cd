/*
 * Shows the user's payment records in one list. startFragmentEvents runs initView once; it sets
 * the title bar and back button, attaches the adapter and asks the presenter for records. The
 * presenter answers through getPayRecordSuccess, which sorts the records and fills the adapter.
 * The visibility callbacks are empty, so records are requested only when the view is set up.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.PayRecordAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.PayRecord
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.PayRecordContract
import com.valrobex.tigercloud.mvp.model.PayRecordModel
import com.valrobex.tigercloud.mvp.presenter.PayRecordPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.common_record_list.view.*

class PayRecordFragment constructor() : BaseFragment<PayRecordPresenter, PayRecordModel>(), PayRecordContract.View {

    companion object {
        val TAG: String = PayRecordFragment::class.java.simpleName
        fun getInstance(title: String): PayRecordFragment {
            val fragment = PayRecordFragment()
            val bundle = Bundle()
            // The bundle carries no title; the title lives only in mTitle.
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    private var mTitle: String? = null

    private var mAdapter: PayRecordAdapter? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build().inject(this)
    }

    override fun startFragmentEvents() {
        initView()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.common_record_list
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // The title bar shows this fixed text, and mTitle is not read.
        requireView().tv_common_title.text = "缴费记录"
        requireView().btn_bar_back.setOnClickListener {
            AppManager.finishActivity()
        }
        mAdapter = PayRecordAdapter(mContext)
        requireView().rv_record_detail.layoutManager = LinearLayoutManager(mContext)
        requireView().rv_record_detail.adapter = mAdapter
        // Requested after the adapter is attached, so the success callback finds mAdapter set.
        mPresenter?.getPayRecord()
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {
    }


    // An empty result leaves the adapter unchanged. Otherwise a sorted copy is shown, largest
    // payTime first: records with payTime 3, 1, 2 show as 3, 2, 1.
    override fun getPayRecordSuccess(data: List<PayRecord>) {
        if (data.isNotEmpty()) {
            mAdapter?.update(data.sortedByDescending {
                it.payTime
            }, true)
        }
    }
}
