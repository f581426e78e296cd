/*
 * Shows the family members of the student saved in preferences, and lets the family manager open
 * the invite screen. initView fills the list adapter and wires the buttons, then getFamilyList
 * hides the invite button and asks the presenter for members. getFamilyListSuccess fills the
 * adapter and shows the invite button only if the current user's row is marked as manager, taking
 * that row's familyID. The invite button passes familyId and the loaded members to
 * FamilyAddFragment, and the manage button opens FamilyManageFragment.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.FamilyAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.FamilyContract
import com.valrobex.tigercloud.mvp.model.FamilyModel
import com.valrobex.tigercloud.mvp.presenter.FamilyPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.fragment_family.*

class FamilyFragment : BaseFragment<FamilyPresenter, FamilyModel>(), FamilyContract.View {

    // Only getInstance sets this, and not in the arguments, so the title is lost on recreation.
    private var mTitle: String? = null
    // Stays empty until a manager row for the current user is found in the member list.
    private var familyId: String = ""
    private var familyList: List<Family>? = null
    private var mAdapter: FamilyAdapter? = null

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }


    override fun onUserInvisible() {
    }

    override fun startFragmentEvents() {
        initView()
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }


    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_family
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null


    private fun initView() {
        L.init(FamilyFragment::class.java)
        mAdapter = FamilyAdapter(mContext)
        lv_family.adapter = mAdapter

        btn_bar_back.setOnClickListener {
            // Back finishes the hosting activity instead of popping this fragment.
            AppManager.finishActivity(activity)
        }
        tv_common_title.text = mTitle
        btn_bar_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_family_add))
        btn_bar_right.setOnClickListener {
            // The loaded member list is handed over so FamilyAddFragment can reject numbers that
            // are already members.
            val familyAdd = FamilyAddFragment.getInstance("邀请家人", familyId, familyList)
            this@FamilyFragment.replaceFragmentWithStack(familyAdd, R.id.fl_common_container, FamilyAddFragment.TAG)
        }

        btn_manager.setOnClickListener {
            val familyManage = FamilyManageFragment.getInstance("家庭组成员管理")
            this@FamilyFragment.replaceFragmentWithStack(familyManage, R.id.fl_common_container, FamilyManageFragment.TAG)
        }

        getFamilyList()
    }

    private fun getFamilyList() {
        // Hidden before every request so that only a response showing the user as manager brings
        // it back.
        btn_bar_right.visibility = View.GONE
        val userId = PreferencesUtil.getString("USERID")
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        // With no stored STUDENT_ID nothing is requested, and the list and hidden button stay as
        // they are.
        if (!TextUtils.isEmpty(studentId)) {
            mPresenter?.getFamilyList(userId, studentId)
        }
    }

    override fun getFamilyListSuccess(data: MutableList<Family>) {
        if (data.isNotEmpty()) {
            mAdapter?.update(data, true)
            familyList = data
            val userId = PreferencesUtil.getString("USERID")
            // Every row is checked; if more than one matches, the last row's familyID wins.
            data.forEach {
                if (it.isFamilyManage == "1" && it.userID == userId) { //判断是否为家庭管理员
                    btn_bar_right.visibility = View.VISIBLE
                    familyId = it.familyID
                }
            }
        } else {
            // An empty response clears the adapter but leaves familyList and familyId as they
            // were.
            mAdapter?.clear()
        }
    }

    override fun getRelationSuccess(data: RelationBean) {
    }

    companion object {
        val TAG: String = FamilyFragment::class.java.simpleName
        fun getInstance(title: String): FamilyFragment {
            val sf = FamilyFragment()
            sf.arguments = Bundle()
            sf.mTitle = title
            return sf
        }
    }
}
