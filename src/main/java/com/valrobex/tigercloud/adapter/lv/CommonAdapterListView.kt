package com.valrobex.tigercloud.adapter.lv

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * ListView adapter with one row layout, itemLayoutId(), bound by convert() through a
 * ViewHolderListView.
 */
abstract class CommonAdapterListView<T>(context: Context) : BaseAdapter() {

    protected var mContext: Context = context

    /**
     * The adapter's own list. update() copies into it, so the caller's list is never kept.
     */
    private val mDatas: MutableList<T> = ArrayList()

    abstract fun itemLayoutId(): Int

    abstract fun convert(viewHolder: ViewHolderListView?, item: T?, position: Int)

    override fun getCount(): Int = mDatas.size

    override fun getItem(position: Int): T = mDatas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder = ViewHolderListView.get(mContext, convertView, parent, itemLayoutId(), position)
        convert(viewHolder, getItem(position), position)
        return viewHolder.convertView
    }

    /**
     * isClear true replaces the rows with list, false appends it; a null list adds nothing.
     */
    fun update(list: List<T>?, isClear: Boolean = true) {
        val items = list?.toList()
        if (isClear) mDatas.clear()
        if (items != null) mDatas.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        mDatas.clear()
        notifyDataSetChanged()
    }
}
