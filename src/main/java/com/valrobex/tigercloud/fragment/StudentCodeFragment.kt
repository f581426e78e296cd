/*
 * Lists the StudentCode entries passed to getInstance and lets the user pick one. initView fills a
 * RecyclerView through StudentCodeAdapter. Tapping a row calls toBind with that row's position,
 * which opens StudentAddFragment for the entry's studCode. The back button pops the fragment back
 * stack instead of closing the activity.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.StudentCodeAdapter
import com.valrobex.tigercloud.adapter.interfaces.IClickListener
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.bean.StudentCode
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

class StudentCodeFragment : BaseLazyFragment() {

    companion object {
        val TAG: String = StudentCodeFragment::class.java.simpleName
        /**
         * The title goes into the bundle; the caller's list is stored as given and is not copied into it.
         */
        fun getInstance(title: String, data: MutableList<StudentCode>): StudentCodeFragment {
            val fragment = StudentCodeFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            fragment.mTitle = title
            fragment.studentList = data
            return fragment
        }
    }

    private var mTitle: String = ""

    /**
     * This is set only by getInstance. Creating the fragment any other way leaves it
     * empty.
     */
    private var studentList: MutableList<StudentCode> = mutableListOf()
    /**
     * Assigned in initView; because it is lateinit, reading it before startEvents has run throws.
     */
    private lateinit var mAdapter: StudentCodeAdapter

    override fun getContentViewLayoutId(): Int {
        return R.layout.common_record_list
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
    }

    override fun startEvents() {
        initView()
    }

    private fun initView() {
        // The bundle value is preferred; the field is used when there are no arguments or the
        // title key is absent.
        mTitle = arguments?.getString("title") ?: mTitle
        view!!.findViewById<TextView>(R.id.tv_common_title).text = mTitle

        view!!.findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        mAdapter = StudentCodeAdapter(mContext)
        view!!.findViewById<RecyclerView>(R.id.rv_record_detail).layoutManager =
            LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.rv_record_detail).adapter = mAdapter

        // The adapter gets the same list that toBind indexes into, so a clicked position maps back
        // to studentList as long as the adapter keeps that order.
        mAdapter.update(studentList)

        mAdapter.setOnClickListener(object : IClickListener {
            override fun onClicked(position: Int) {
                toBind(position)
            }
        })
    }

    /**
     * position must be a valid index into studentList; StudentAddFragment receives that entry's
     * studCode together with a true flag.
     */
    private fun toBind(position: Int) {
        replaceFragmentWithStack(
            StudentAddFragment.getInstance("查找学生", studentList[position].studCode, true),
            R.id.fl_common_container,
            StudentAddFragment.TAG
        )
    }

    override fun onFirstUserVisible() {

    }

    /**
     * Returning null gives the base class no loading status view for this list.
     */
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserInvisible() {
    }

    override fun onUserInvisible() {
    }
}
