/*
 * Shows a list of products for the current school and opens an order screen when one is tapped.
 * Setup starts in startFragmentEvents, which wires the list and its click handler and then asks
 * the presenter for both the family list and the product list. When the family list arrives, it
 * decides isManager and reads the student from the local database to build the non-manager notice
 * dialog. Tapping a product opens OrderFragment when isManager is true, and otherwise shows that
 * dialog.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.ProductListAdapter
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.bean.ProductListBean
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.mvp.contract.ProductListContract
import com.valrobex.tigercloud.mvp.model.ProductListModel
import com.valrobex.tigercloud.mvp.presenter.ProductListPresenter
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.StatusDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_record_list.*

/**
 * 产品列表页面
 */
class ProductFragment : BaseFragment<ProductListPresenter, ProductListModel>(), ProductListContract.View {

    companion object {
        val TAG = ProductFragment::class.java.simpleName
        /**
         * The title is kept in the mTitle field and not in the Bundle, so the Bundle set here
         * stays empty.
         */
        fun getInstance(title: String): ProductFragment {
             return ProductFragment().apply {
                arguments = Bundle()
                mTitle = title
            }
        }
    }
    private var mAdapter: ProductListAdapter? = null
    private var productList: List<ProductListBean>? = null

    private var mStatusDialog: StatusDialog? = null
    private var mDialogBuilder: StatusDialog.Builder? = null

    private var mTitle: String? = null
    private var familyList: List<Family>? = null
    // Starts as true, so taps open the order page until getFamilyListSuccess runs. If no student
    // id is stored, the family list is never requested and it stays true.
    private var isManager = true

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent)
                .build().inject(this)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.common_record_list
    }

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        tv_common_title.text = mTitle
        L.init(ProductFragment::class.java)
        mAdapter = ProductListAdapter(mContext)
        rv_record_detail.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        rv_record_detail.layoutManager = LinearLayoutManager(mContext)
        rv_record_detail.adapter = mAdapter
        btn_bar_back.setOnClickListener { AppManager.finishActivity() }
        mDialogBuilder = StatusDialog.Builder(mContext)
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

                // productList stays null until getProductListSuccess runs, so taps before that do
                // nothing. Position indexes the filtered list, which is the same list the adapter
                // was given.
                productList?.let {
                    if (isManager) {
                        // 类型 "1" 传学生 id，类型 "5" 传家庭成员列表
                        val param = when (productList!![position].type) {
                            "1" -> PreferencesUtil.getString("STUDENT_ID")
                            "5" -> familyList
                            else -> null
                        }
                        // OrderFragment receives the product type together with the type-dependent
                        // param: a student id String, a Family list, or null.
                        val instance = OrderFragment.getInstance(productList!![position].type, param)
                        replaceFragmentWithStack(instance, R.id.fl_common_container, OrderFragment.TAG)
                    } else  mStatusDialog?.show()
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })


        getFamilyList()
        getProductList()

    }

    /**
     * 获取家庭信息列表（只有是管理员才能缴费）
     */
    private fun getFamilyList() {
        val userId = PreferencesUtil.getString("USERID")
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        // The family list is requested only when a student id is stored, so getStudent and the
        // dialog depend on this id being present.
        if (!TextUtils.isEmpty(studentId)) {
            mPresenter?.getFamilyList(userId, studentId)
        }
    }

    /**
     * 获取家庭信息列表成功
     */
    override fun getFamilyListSuccess(data: List<Family>) {
        familyList = data
        val userId = PreferencesUtil.getString("USERID")
        // Resets to false before scanning, so any match sets it to true. An empty list leaves it
        // false. For example, if the user id is "9", only a member with isFamilyManage "1" and
        // userID "9" makes it true.
        isManager = false
        data.forEach {
            if (it.isFamilyManage == "1" && it.userID == userId) {
                isManager = true
            }
        }
        getStudent()
    }

    /**
     * 获取学生本地信息并创建提示框
     */
    private fun getStudent() {
        val studentId = PreferencesUtil.getString("STUDENT_ID")
        // getStudent is called only from getFamilyListSuccess, and that callback follows a request
        // made with a non-empty studentId. The id is parsed as an Int for the DAO lookup.
        val disposable = AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.findByStudentId(Integer.parseInt(studentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The dialog is built on the main thread once the lookup returns. Until then
                    // mStatusDialog is null, and a non-manager tap calls show through ?. so
                    // nothing appears.
                    initDialog(it.studentName!!)
                }, {
                    Log.e(TAG, it.message.toString())
                })
        disposable.isDisposed
    }

    /**
     * 创建非管理员缴费提示框
     */
    private fun initDialog(studentName: String) {
        val title = getString(R.string.str_common_tip)
        val content = getString(R.string.str_is_no_manager_pay)
        // The notice string is a format pattern, and the student's name is filled into it.
        val message = String.format(content, studentName)
        val confirm = getString(R.string.str_i_know)
        val color = ContextCompat.getColor(mContext, R.color.color_yellow)
        // The mDialogBuilder set in initView is reused here, and its right button has an empty
        // click handler.
        val builder = mDialogBuilder!!.setTitle(title)
                .setMessage(message)
                .setButtonNum(1)
                .setButtonRight(confirm) {
                }
        val selectOther = getString(R.string.str_select_other_child)
        mStatusDialog = builder.setShowSelect(selectOther) {
        }.setButtonRightColor(color)
                .setShowSelectText(false)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .create()
    }

    /**
     * 获取产品列表
     */
    private fun getProductList() {
        val schoolId = PreferencesUtil.getString("SCHOOL_ID")
        mPresenter?.getProductList(schoolId)
    }

    /**
     * 获取产品列表成功，过滤掉类型 "2" 和 "4"
     * @param data
     */
    override fun getProductListSuccess(data: List<ProductListBean>) {
        // Types "2" and "4" are dropped before display. For example, types ["1","2","5","4"]
        // become ["1","5"].
        productList = data.filter {
            it.type != "2" && it.type != "4"
        }
        mAdapter?.update(productList, true)
    }

    // Returning null means this page supplies no MultipleStatusView for loading states.
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    // All four visibility callbacks are left empty, so all loading happens once in
    // startFragmentEvents.
    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }
}
