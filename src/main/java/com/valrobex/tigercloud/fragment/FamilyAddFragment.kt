/*
 * Lets a family manager invite a phone number into a family under a chosen relation.
 * startFragmentEvents restores the title and familyId, then initView wires the buttons and asks
 * the presenter for relations, which getRelationSuccess stores in relationList. showRelation lists
 * them in a dialog grid, and the item tapped becomes selectRelation. The invite button runs
 * checkPhone, which either shows a toast or calls addFamily to send the request. addFamilySuccess
 * shows the result and pops the back stack two seconds later.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.RelationAdapter
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.FamilyAddContract
import com.valrobex.tigercloud.mvp.model.FamilyAddModel
import com.valrobex.tigercloud.mvp.presenter.FamilyAddPresenter
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.utils.TiStringUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener

import kotlinx.android.synthetic.main.fragment_family_add.*

class FamilyAddFragment : BaseFragment<FamilyAddPresenter, FamilyAddModel>(), FamilyAddContract.View {

    // getInstance sets mTitle and familyId on the instance and in the arguments, which bring them
    // back after recreation.
    private var mTitle: String? = null
    private var familyId: String = ""
    // Only getInstance sets this; it is not in the arguments, so after recreation it stays null
    // and no duplicate-member check is done.
    private var familyList: List<Family>? = null
    internal var selectRelation: RelationBean.Relation? = null
    internal var relationList: List<RelationBean.Relation>? = null
    internal var mAdapter: RelationAdapter? = null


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
        // A value in the arguments wins; the field set by getInstance is used only when the key is
        // missing.
        mTitle = arguments?.getString("title") ?: mTitle
        familyId = arguments?.getString("familyId") ?: familyId
        initView()
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_family_add
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    private fun initView() {
        L.init(FamilyAddFragment::class.java)
        tv_common_title.text = mTitle
        btn_bar_back.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        mAdapter = RelationAdapter(mContext)
        // The relation list is requested once, here; relationList stays null until
        // getRelationSuccess arrives, so a dialog opened earlier has nothing to show.
        mPresenter?.getRelation(1, 20)

        btn_invite_family.setOnClickListener {
            checkPhone()
            hideSoft()
        }

        rl_family_relation.setOnClickListener {
            showRelation()
        }
    }

    private fun showRelation() {
        CommonDialog.newInstance().setLayoutId(R.layout.dialog_relation).setConvertListener(object : ViewConvertListener {
            override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment?) {
                val rvRelation = holder?.getView<RecyclerView>(R.id.rv_relation)
                // Relations are laid out four per row.
                rvRelation!!.layoutManager = GridLayoutManager(mContext, 4)
                rvRelation.adapter = mAdapter
                mAdapter?.update(relationList, true)
                mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        fragment?.dismiss()
                        // The adapter was just filled from relationList, so the clicked position
                        // indexes the same list.
                        selectRelation = relationList?.get(position)
                        tv_family_relation.text = selectRelation?.reText
                    }

                    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                        return false
                    }
                })
            }
        })
                .setDimAmout(0.4f)
                .setOutCancel(true)
                .setMargin(20)
                .show(fragmentManager)
    }

    private fun checkPhone() {
        // Trimming first makes input of only spaces fail the empty check below.
        val mPhone = et_invite_phone.text.trim().toString()
        // Checks run in order (empty, format, relation chosen, already a member); the first one
        // that fails shows its toast and nothing is sent.
        when {
            mPhone.isEmpty() -> ToastUtils.makeShortToast(getString(R.string.str_input_phone))
            !TiStringUtil.checkPhoneNum(mPhone) -> ToastUtils.makeShortToast(getString(R.string.str_input_phone_error))
            selectRelation == null -> ToastUtils.makeShortToast(getString(R.string.str_family_select_relation))
            else -> {
                var alreadyInFamily = false
                // Membership is an exact string match of the trimmed input against each member's
                // mobilePhone.
                if (familyList != null) {
                    if (familyList!!.any { t -> mPhone == t.mobilePhone }) alreadyInFamily = true
                }
                if (alreadyInFamily) {
                    ToastUtils.makeShortToast(getString(R.string.str_family_invite_exist))
                } else {
                    addFamily(mPhone)
                }
            }
        }
    }

    private fun addFamily(mPhone: String) {
        val map = mutableMapOf<String, String>()
        // With a relation chosen, the request map always carries exactly these four keys.
        if (selectRelation != null) {
            map["familyId"] = familyId
            map["invitedPhone"] = mPhone
            map["reText"] = selectRelation!!.reText
            map["reId"] = selectRelation!!.reID
            mPresenter?.addFamily(map)
        }
    }

    // Success is judged by the status code alone; on failure the server message is shown, or a
    // fixed text if it is null.
    override fun addFamilySuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode == RetrofitException.SUCCESSS) {
            ToastUtils.makeTopToast(activity!!, "邀请成功！", true)
        } else {
            ToastUtils.makeTopToast(activity!!, data.resultMessage ?: "邀请失败!", false)
        }
        // The screen closes after 2000 ms whether or not the invite succeeded, which leaves the
        // toast time to show.
        mHandler.postDelayed(popBackStackRunnable, 2000)
    }

    override fun getRelationSuccess(data: RelationBean) {
        // A null list from the response leaves relationList null.
        relationList = data.list?.toMutableList()
    }

    // Handler() binds to the looper of the thread that creates the fragment; popBackStackRunnable
    // runs there.
    private val mHandler = Handler()
    private val popBackStackRunnable = object : Runnable {
        override fun run() {
            fragmentManager?.popBackStack()
        }
    }

    companion object {
        val TAG: String = FamilyAddFragment::class.java.simpleName
        /**
         * Title and familyId also go into the arguments so they survive recreation; familyList is
         * set only on the instance.
         */
        fun getInstance(title: String, familyId: String, familyList: List<Family>?): FamilyAddFragment {
            val sf = FamilyAddFragment()
            sf.arguments = Bundle().apply { putString("title", title); putString("familyId", familyId) }
            sf.mTitle = title
            sf.familyId = familyId
            sf.familyList = familyList
            return sf
        }
    }
}
