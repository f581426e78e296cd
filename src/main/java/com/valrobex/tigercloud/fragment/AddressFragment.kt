/*
 * Shows a contact directory with two views: a flat teacher list and an expandable list of classes
 * whose groups hold parent contacts. The presenter is asked for teachers and classes once the
 * fragment first becomes visible. Its success callbacks replace mData or mTeacherData and push
 * them into the adapters. A search stores its keyword in searchName and sets isSearch; for
 * classes, the class-list callback then asks for matching parents in the first class. Emptying the
 * search box drops search mode and reloads both full lists.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CallPhoneActivity
import com.valrobex.tigercloud.adapter.AddressExpandableAdapter
import com.valrobex.tigercloud.adapter.TeacherAddressAdapter
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.ClassAddress
import com.valrobex.tigercloud.bean.ParentAddress
import com.valrobex.tigercloud.bean.TeacherAddress
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.AddressContract
import com.valrobex.tigercloud.mvp.model.AddressModel
import com.valrobex.tigercloud.mvp.presenter.AddressPresenter
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.view.MultipleStatusView

class AddressFragment : BaseFragment<AddressPresenter, AddressModel>(), AddressContract.View {
    private var mTitle: String? = null
    private var parentAdapter: AddressExpandableAdapter? = null
    private var teacherAdapter: TeacherAddressAdapter? = null
    /**
     * Holds the class groups in adapter order, so group positions from the list's click listeners
     * index it directly; a group's parentList stays null until its parents have been fetched.
     */
    private var mData: List<ClassAddress> = ArrayList()
    /**
     * Kept in the same order as the teacher adapter, so item click positions index it directly.
     */
    private var mTeacherData: List<TeacherAddress> = ArrayList()
    /**
     * Set when a search is sent; getClassListSuccess consumes and clears it to start the parent
     * search, and an emptied search box also clears it.
     */
    private var isSearch = false
    /**
     * Last searched keyword; when a response is empty, a non-empty value here shows the no-address
     * panel instead of hiding it.
     */
    private var searchName = ""
    /**
     * Builds the component from the application-wide one held by TigerApplication rather than from
     * the parameter, then injects this fragment.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
                .applicationComponent(TigerApplication.mApplicationComponent)
                .build()
                .inject(this)
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_address
    }

    override fun onFirstUserInvisible() {}
    override fun onUserVisible() {}
    override fun onUserInvisible() {}
    override fun startFragmentEvents() {}
    /**
     * Both requests go out before the views are wired; isSearch is false, so the first class-list
     * response only fills the list.
     */
    override fun onFirstUserVisible() {
        mPresenter?.getTeacherAddress()
        mPresenter?.getClassList()
        isSearch = false
        initView()
    }

    /**
     * Opens on the class view; each tab button disables itself and enables the other, so the
     * disabled button marks the list on screen, which searchRequest relies on.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_common_title).text = "通讯录"
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).visibility = View.GONE
        requireView().findViewById<ListView>(R.id.lv_address_teacher).visibility = View.GONE
        requireView().findViewById<ExpandableListView>(R.id.expand_address).visibility = View.VISIBLE
        teacherAdapter = TeacherAddressAdapter(mContext)
        requireView().findViewById<ListView>(R.id.lv_address_teacher).adapter = teacherAdapter
        parentAdapter = AddressExpandableAdapter(mContext)
        requireView().findViewById<ExpandableListView>(R.id.expand_address).setAdapter(parentAdapter)
        requireView().findViewById<Button>(R.id.btn_address_parent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<Button>(R.id.btn_address_parent).isEnabled = false
                requireView().findViewById<Button>(R.id.btn_address_teacher).isEnabled = true
                // With text in the box, switching tabs re-runs the search for the new tab; with an
                // empty box it only swaps the visible list.
                val keyword = requireView().findViewById<EditText>(R.id.et_search_name).text.toString().trim()
                if (!android.text.TextUtils.isEmpty(keyword)) {
                    hideSoft()
                    isSearch = true
                    searchName = keyword
                    mPresenter?.searchParentClasses(keyword)
                }
                requireView().findViewById<ListView>(R.id.lv_address_teacher).visibility = View.GONE
                requireView().findViewById<ExpandableListView>(R.id.expand_address).visibility = View.VISIBLE
            }
        })
        requireView().findViewById<Button>(R.id.btn_address_teacher).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<Button>(R.id.btn_address_parent).isEnabled = true
                requireView().findViewById<Button>(R.id.btn_address_teacher).isEnabled = false
                val keyword = requireView().findViewById<EditText>(R.id.et_search_name).text.toString().trim()
                if (!android.text.TextUtils.isEmpty(keyword)) {
                    hideSoft()
                    isSearch = true
                    searchName = keyword
                    mPresenter?.searchTeacherAddress(keyword)
                }
                requireView().findViewById<ListView>(R.id.lv_address_teacher).visibility = View.VISIBLE
                requireView().findViewById<ExpandableListView>(R.id.expand_address).visibility = View.GONE
            }
        })
        // Parents are fetched only when a collapsed group with a null parentList is clicked, e.g.
        // group 2 calls getClassesAddress with mData[2].classID; returning false keeps the default
        // expand and collapse.
        requireView().findViewById<ExpandableListView>(R.id.expand_address).setOnGroupClickListener { parent, v, groupPosition, id ->
            if (!parent.isGroupExpanded(groupPosition)
                    && mData[groupPosition].parentList == null) {
                mPresenter?.getClassesAddress(mData[groupPosition].classID.toString())
            }
            return@setOnGroupClickListener false
        }
        requireView().findViewById<ExpandableListView>(R.id.expand_address).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val intent = Intent(mContext, CallPhoneActivity::class.java)
            mData[groupPosition].parentList!![childPosition].TYPE
            // A parent id of 0 shows a toast instead of opening the call screen; returning true
            // marks the click as handled either way.
            if (mData[groupPosition].parentList!![childPosition].id != 0) {
                intent.putExtra(CallPhoneActivity.EX_TYPE, mData[groupPosition].parentList!![childPosition].TYPE)
                intent.putExtra(CallPhoneActivity.EX_ID, mData[groupPosition].parentList!![childPosition].id)
                mContext.startActivity(intent)
            } else {
                ToastUtils.makeShortToast("该家长资料不完善")
            }
            return@setOnChildClickListener true
        }
        requireView().findViewById<ListView>(R.id.lv_address_teacher).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val intent = Intent(mContext, CallPhoneActivity::class.java)
            mTeacherData[position].teacherId
            // Teachers always open the call screen with the teacher type constant and their
            // teacherId.
            intent.putExtra(CallPhoneActivity.EX_TYPE, CallPhoneActivity.EX_TYPE_TEACHER)
            intent.putExtra(CallPhoneActivity.EX_ID, mTeacherData[position].teacherId)
            mContext.startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.btn_search_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                search()
            }
        })
        requireView().findViewById<ImageView>(R.id.btn_clear_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting null text empties the box, which fires onTextChanged with an empty
                // string and reloads the unfiltered lists.
                requireView().findViewById<EditText>(R.id.et_search_name).setText(null)
            }
        })
        requireView().findViewById<EditText>(R.id.et_search_name).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()
                // Any edit that leaves the box empty, by this clear button or by deleting all
                // text, leaves search mode and refetches both full lists; typing text sends
                // nothing until search is pressed.
                if (keyword.length <= 0) {
                    isSearch = false
                    mPresenter?.getTeacherAddress()
                    mPresenter?.getClassList()
                }
            }

        })
    }

    /**
     * Hides the keyboard first, then trims the input; blank input shows a toast and sends no
     * request.
     */
    private fun search() {
        hideSoft()
        val keyword = requireView().findViewById<EditText>(R.id.et_search_name).text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.makeShortToast("请输入搜索内容")
        } else {
            searchRequest(keyword)
        }
    }

    private fun searchRequest(name: String) {
        isSearch = true
        searchName = name
        // An enabled parent button means the teacher list is currently shown
        if (requireView().findViewById<Button>(R.id.btn_address_parent).isEnabled) {
            mPresenter?.searchTeacherAddress(name)
        } else {
            mPresenter?.searchParentClasses(name)
        }
    }

    /**
     * Replaces the class list wholesale, so parents loaded into the previous objects are no longer
     * shown. After a parent search (isSearch true) with a non-empty result, isSearch is cleared,
     * parents matching searchName are requested for the first class only, and group 0 is expanded
     * so they appear. An empty result shows the no-address panel only once a keyword has been
     * searched.
     */
    override fun getClassListSuccess(data: List<ClassAddress>) {
        mData = data
        parentAdapter?.update(mData, true)
        if (data.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility = View.GONE
            if (isSearch) {
                isSearch = false
                mPresenter?.searchParentAddress(data[0].classID.toString(), searchName)
                requireView().findViewById<ExpandableListView>(R.id.expand_address).expandGroup(0)
            }
        } else {
            if (searchName.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility = View.GONE
            }
        }
    }

    /**
     * The response carries no separate class id: it is read from the first parent's classID and
     * the list is attached to every mData entry with that id. An empty response leaves mData as it
     * was but still refreshes the adapter.
     */
    override fun getClassesAddressSuccess(data: List<ParentAddress>) {
        if (data.isNotEmpty()) {
            for ((i, address) in mData.withIndex()) {
                if (address.classID == data[0].classID) {
                    mData[i].parentList = data
                }
            }
        }
        parentAdapter?.update(mData, true)
    }

    /**
     * Replaces the teacher list; an empty result shows the no-address panel only after a search
     * keyword has been used, and a non-empty result hides it if it was visible.
     */
    override fun getTeacherAddressSuccess(data: List<TeacherAddress>) {
        this.mTeacherData = data
        teacherAdapter?.update(data, true)
        if (data.isEmpty()) {
            if (searchName.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_address).visibility = View.GONE
            }
        }
    }

    companion object {
        val TAG: String = AddressFragment::class.java.simpleName
        /**
         * The arguments bundle is set but left empty; the title is kept only in mTitle.
         */
        fun getInstance(title: String): AddressFragment {
            val fragment = AddressFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }
}
