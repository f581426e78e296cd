/*
 * Binds the row of header buttons at the top of the main page for items of type
 * Constants.P_BTN_LIST. The item's data, a list of MainCategory, is shown in a nested RecyclerView
 * laid out as a five-column grid through MainBtnsAdapter.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.MainBtnsAdapter
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.MainCategory
import com.valrobex.tigercloud.bean.MainEntity

/**
 * @Desc: 首页头部的按钮
 */
class MainBtnType(context: Context) : ItemViewDelegate<MainEntity> {
    private var mContext: Context? = context

    override fun isForViewType(item: MainEntity?, position: Int): Boolean {
        return item != null && item.type == Constants.P_BTN_LIST
    }

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        // Each bind installs a fresh grid layout manager and a fresh adapter on the nested list,
        // so nothing from an earlier bind of a recycled view is reused.
        val rvCommon: RecyclerView = holder?.getView<RecyclerView>(R.id.rv_main_btn)!!
        val layoutManager = GridLayoutManager(mContext, 5)
        rvCommon.layoutManager = layoutManager
        val adapter = MainBtnsAdapter(mContext!!)
        rvCommon.adapter = adapter
        val list = t!!.data as List<MainCategory>
        adapter.update(list, true)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_main_btns
    }
}
