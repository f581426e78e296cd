/*
 * Shows the family members linked to the current student and lets the user change a member's
 * relation, set or cancel them as escort, remove them from the group, or open face upload for
 * them. startFragmentEvents builds the list adapter, which also requests the family list and the
 * relation options using ids read from preferences, and then loads the student record from the
 * local database. Row actions arrive through managerListener and lead either to a dialog or to a
 * presenter request. Results come back through the contract's View callbacks, which show a toast
 * and re-fetch the list on success. Fields such as mFamily, isSet, mStudent and relationList carry
 * state from a request to its callback.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.FamilyManageAdapter
import com.valrobex.tigercloud.adapter.RelationAdapter
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.RelationBean
import com.valrobex.tigercloud.bean.SelectImgBean
import com.valrobex.tigercloud.bean.UserMsg
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.db.bean.StudentBean
import com.valrobex.tigercloud.mvp.contract.FamilyManageContract
import com.valrobex.tigercloud.mvp.model.FamilyManageModel
import com.valrobex.tigercloud.mvp.presenter.FamilyManagePresenter
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_family_manage.*

import java.util.LinkedHashMap

/**
 * 家庭管理
 */
class FamilyManageFragment : BaseFragment<FamilyManagePresenter, FamilyManageModel>(),
        FamilyManageContract.View {

    /**
     * Set by getInstance directly on the new instance rather than through the arguments Bundle,
     * and shown in the title bar by initView.
     */
    private var mTitle: String? = null
    private var mAdapter: FamilyManageAdapter? = null
    /**
     * Filled asynchronously by getStudent; until it arrives, setManager sends nothing.
     */
    private var mStudent: StudentBean? = null
    /**
     * Member chosen for face upload; it is kept from uploadFace until findSelectImageByIdSuccess
     * reads it with !!.
     */
    private var mFamily: Family? = null
    /**
     * Logged-in user's id from the "USERID" preference, re-read on every getFamilyList; used to
     * detect manager rights and as the caller id in requests.
     */
    var userId: String = ""
    /**
     * Read from "STUDENT_ID"; when it is empty, the family list is not requested.
     */
    private var studentId: String = ""
    private var selectRelation: RelationBean.Relation? = null
    /**
     * Filled by getRelationSuccess; showRelation looks up the clicked position in this list, so it
     * must hold the same items the relation adapter shows.
     */
    var relationList:List<RelationBean.Relation>? = null
    var mRelationAdapter: RelationAdapter? = null
    private val managerListener = object : FamilyManageAdapter.ManagerListener {
        override fun changeRelation(family: Family) {
            showRelation(family)
        }

        // Starts a chain of calls: a phone check, then checkPhoneSuccess looks up the image, then
        // findSelectImageByIdSuccess opens FaceFragment for this remembered member.
        override fun uploadFace(family: Family) {
            mFamily = family
            mPresenter?.checkPhoneRequest(family.mobilePhone)
        }

        // isEscort is the member's current state, and the request flips it: false sends "1" and
        // sets isSet to true; true sends "0" and sets isSet to false. isSet is set before the
        // request so that setFamilyEscortSuccess can pick the toast text.
        override fun setManager(isEscort: Boolean, family:Family) {
            isSet = !isEscort
            mStudent?.let { studentBean ->
                val linkedHashMap = LinkedHashMap<String, String>()
                linkedHashMap["escortPhone"] = family.mobilePhone
                linkedHashMap["familyID"] = family.familyID
                linkedHashMap["isEscort"] = if (isEscort) "0" else "1"
                linkedHashMap["scID"] = studentBean.schoolId.toString()
                linkedHashMap["studID"] = studentBean.studentId.toString()
                linkedHashMap["studName"] = studentBean.studentName.toString()
                linkedHashMap["userID"] = family.userID
                mPresenter?.setFamilyEscort(linkedHashMap)
            }
        }

        override fun deleteFamily(family: Family) {
            showDeleteDialog(family)
        }
    }

    companion object {
        val TAG: String = FamilyManageFragment::class.java.simpleName
        /**
         * The new fragment gets an empty arguments Bundle, and its title is assigned as a field.
         */
        fun getInstance(title: String): FamilyManageFragment {
            return FamilyManageFragment().apply {
                arguments = Bundle()
                mTitle = title
            }
        }
    }

    /**
     * Builds the activity component from TigerApplication.mApplicationComponent, not from the
     * parameter, and injects this fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent
                .builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    /**
     * initView runs first, so the adapter and views exist before any list or relation request is
     * issued.
     */
    override fun startFragmentEvents() {
        initView()
        getStudent()
    }

    private fun getStudent() {
        // This local userId holds the STUDENT_ID preference, not the field of the same name; toInt
        // throws if the stored value is not numeric.
        val userId = PreferencesUtil.getString("STUDENT_ID")
        if (!TextUtils.isEmpty(userId)) {
            AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao
                    .findByStudentId(userId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        mStudent = result
                    }, { throwable ->
                        Log.e("FamilyFragment", throwable.message.toString())
                    }).isDisposed
        }
    }

    private fun initView() {
        L.init(FamilyManageFragment::class.java)
        mAdapter = FamilyManageAdapter(mContext, managerListener)
        // The adapter receives managerListener, so each row action is routed to the handlers
        // above.
        lv_family.adapter = mAdapter
        mRelationAdapter = RelationAdapter(mContext)
        btn_bar_back.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        tv_common_title.text = mTitle
        getFamilyList()
    }

    private fun getFamilyList() {
        // Both ids are re-read from preferences on each refresh, so changes made elsewhere are
        // picked up after an unbind or a relation edit.
        userId = PreferencesUtil.getString("USERID")
        studentId = PreferencesUtil.getString("STUDENT_ID")
        if (!TextUtils.isEmpty(studentId)) {
            mPresenter?.getFamilyList(userId, studentId)
        }
        // Requested on every refresh, whether or not a student id is present.
        mPresenter?.getRelation(1, 20)
    }

    /**
     * Confirming dismisses the dialog and then unbinds the member's userID from the current
     * userId; cancelling only dismisses it.
     */
    private fun showDeleteDialog(f: Family) {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_confirm)
                .setConvertListener(object : ViewConvertListener {
                    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment?) {
                        holder?.setText(R.id.tv_dialog_title, getString(R.string.str_common_tip))
                        holder?.setText(R.id.tv_dialog_value, "确定要将：${f.mobilePhone}移出家庭组吗？")
                        holder?.setOnClickListener(R.id.btn_dialog_commit, View.OnClickListener {
                            dialog?.dismiss()
                            mPresenter?.unBindFamily(userId, f.userID)
                        })
                        holder?.setOnClickListener(R.id.btn_dialog_cancel, View.OnClickListener { dialog?.dismiss() })
                    }
                })
                .setDimAmout(0.4f)
                .setOutCancel(true)
                .setMargin(20)
                .show(fragmentManager)
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_family_manage

    override fun getLoadingMultipleStatusView(): MultipleStatusView? = null

    /**
     * The manager flag is reset first and set to true only if a member has isFamilyManage "1" and
     * the current userId. For example, with members [(A,"0"),(B,"1")] and userId B, the flag
     * becomes true. An empty list clears the adapter and leaves the flag false.
     */
    override fun getFamilyListSuccess(data: MutableList<Family>) {
        mAdapter?.setManager(false)
        if (data.isNotEmpty()) {
            data.forEach {
                if (it.isFamilyManage == "1" && it.userID == userId) {
                    mAdapter?.setManager(true)
                }
            }
            mAdapter?.update(data, true)
        } else {
            mAdapter?.clear()
        }
    }

    override fun unBindFamilySuccess(data: BaseResponse<Any>) {
        // On a non-success code, the server message is shown, or a generic retry text when it is
        // null.
        if (data.resultStatusCode == RetrofitException.SUCCESSS) {
            ToastUtils.makeTopToast(activity!!, "解绑成功！", true)
            getFamilyList()
        } else {
            ToastUtils.makeTopToast(activity!!, data.resultMessage ?: "请求错误，请重试", false)
        }
    }

    override fun changeRelationSuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode == RetrofitException.SUCCESSS) {
            // Reloads the list so the edited relation appears.
            getFamilyList()
            ToastUtils.makeTopToast(activity!!, "修改关系成功！", true)
        } else {
            ToastUtils.makeTopToast(activity!!, data.resultMessage ?: "请求错误，请重试", false)
        }
    }

    /**
     * Written by setManager before the request and read here when the response arrives.
     */
    private var isSet: Boolean = false
    override fun setFamilyEscortSuccess(data: BaseResponse<Any>) {
        if (data.resultStatusCode == RetrofitException.SUCCESSS) {
            val msg = if (isSet) {
                "设置为接送人成功！"
            } else {
                "取消接送人成功！"
            }
            ToastUtils.makeTopToast(activity!!, msg, true)
            getFamilyList()
        } else {
            ToastUtils.makeTopToast(activity!!, data.resultMessage ?: "请求错误，请重试", false)
        }
    }

    override fun checkPhoneSuccess(msg: UserMsg) {
        // Continues only when the response has a patriarch with a non-empty imgID; otherwise
        // nothing happens and no message is shown.
        if (msg.patriarch != null) {
            val imgID = msg.patriarch.imgID
            if (!TextUtils.isEmpty(imgID)) {
                mPresenter?.findSelectImageById(imgID)
            }
        }
    }

    override fun findSelectImageByIdSuccess(data: SelectImgBean) {
        // A null URL is passed on as an empty string; the member's patriarchID comes from mFamily,
        // which uploadFace set.
        val imgUrl = data.qiNiuImgURL ?: ""
        replaceFragmentWithStack(FaceFragment.getInstance("头像上传", mFamily!!.patriarchID, imgUrl, true), R.id.fl_common_container, FaceFragment.TAG)
    }

    override fun getRelationSuccess(data: RelationBean) {
        // Copies the list into a new mutable list; it stays null when the response has no list.
        relationList = data.list?.toMutableList()
    }

    /**
     * Builds a four-column grid of relations inside the dialog. The shared mRelationAdapter is
     * refilled from relationList, and its click listener is replaced each time the dialog opens,
     * so a click applies to the member f of the current dialog.
     */
    private fun showRelation(f: Family) {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_relation)
                .setConvertListener(object : ViewConvertListener {
                    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment?) {
                        val rv = holder?.getView<RecyclerView>(R.id.rv_relation)
                        rv!!.layoutManager = GridLayoutManager(mContext, 4)
                        rv.adapter = mRelationAdapter
                        mRelationAdapter?.update(relationList, true)
                        mRelationAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                                dialog?.dismiss()
                                // The dialog closes first, then the relation at the clicked index
                                // is sent.
                                changeRelation(f, relationList?.get(position))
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

    /**
     * When data is null, no request is made. Otherwise it sends the current user, the member's
     * userID, the chosen relation id and the student id.
     */
    fun changeRelation(f: Family, data: RelationBean.Relation?) {
        data?.let {
            val linkedHashMap = LinkedHashMap<String, String>()
            linkedHashMap["uID"] = userId
            linkedHashMap["nuID"] = f.userID
            linkedHashMap["reID"] = it.reID
            linkedHashMap["studID"] = studentId
            mPresenter?.changeRelation(linkedHashMap)
        }
    }

    /**
     * No work is done on any of the visibility callbacks.
     */
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onFirstUserInvisible() {
    }
}
