/*
 * Lets one RecyclerView show rows of several layouts. getItemViewType asks the registered
 * delegates in order and returns the index of the first that accepts the row's item.
 * onCreateViewHolder inflates that delegate's layout and wires the row's click and long-click
 * handlers to the shared listener. onBindViewHolder hands the item to the same delegate. With no
 * delegate registered, any row makes getItemViewType throw. dataList is the rows' only store:
 * update, setDataList and clear change it, and each one then redraws the whole list.
 */
package com.valrobex.tigercloud.adapter.rv

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter whose rows are drawn by the ItemViewDelegates registered with
 * addItemViewDelegate; the view type of a row is the index of its delegate.
 */
open class MultiItemTypeAdapter<T>(context: Context) : RecyclerView.Adapter<ViewHolder>() {

    protected var mContext: Context = context

    /**
     * The adapter's own list. update() copies into it, so the caller's list is never kept.
     */
    val dataList: MutableList<T> = ArrayList()

    /**
     * A delegate's index in this list is its view type. Delegates are only ever appended, so the
     * index of an existing delegate never shifts.
     */
    private val delegates: MutableList<ItemViewDelegate<T>> = ArrayList()
    /**
     * Null until setOnItemClickListener is called; until then clicks do nothing and long clicks
     * report that they were not handled.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun addItemViewDelegate(delegate: ItemViewDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    /**
     * Example: with delegates [header, text] and an item that both accept, the type is 0, so
     * header draws it.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        for (i in delegates.indices) {
            if (delegates[i].isForViewType(item, position)) {
                return i
            }
        }
        // Only reached when every delegate refuses the item. CommonAdapter registers a delegate
        // that accepts every item, so its rows never get here.
        throw IllegalArgumentException("No ItemViewDelegate matches the item at position $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = delegates[viewType].getItemViewLayoutId()
        val holder = ViewHolder.createViewHolder(mContext, parent, layoutId)
        // The position is read at click time rather than when the holder is created, because the
        // holder is reused for other rows. NO_POSITION means the row is being removed or the data
        // changed before the next layout.
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener?.onItemClick(v, holder, position)
            }
        }
        holder.itemView.setOnLongClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // Without a listener the result is false, so the long press is not consumed.
                mOnItemClickListener?.onItemLongClick(v, holder, position) ?: false
            } else {
                false
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // itemViewType is the delegate index that getItemViewType returned, so the delegate that
        // chose the layout is also the one that binds it.
        delegates[holder.itemViewType].convert(holder, dataList[position], position)
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * isClear true replaces the rows with list, false appends it; a null list adds nothing.
     */
    fun update(list: List<T>?, isClear: Boolean = true) {
        // The copy is taken before clearing. Passing dataList itself, as in update(dataList,
        // true), therefore keeps its rows instead of emptying them.
        val items = list?.toList()
        if (isClear) dataList.clear()
        if (items != null) dataList.addAll(items)
        // Redraws every row; no per-item change is reported.
        notifyDataSetChanged()
    }

    /**
     * Same as update(list, true).
     */
    fun setDataList(list: List<T>) {
        update(list, true)
    }

    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int)

        fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
    }
}
