package com.valrobex.tigercloud.adapter.rv

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it draws, and how it binds them.
 */
interface ItemViewDelegate<T> {

    fun getItemViewLayoutId(): Int

    /**
     * The first registered delegate that answers true draws the item.
     */
    fun isForViewType(item: T?, position: Int): Boolean

    fun convert(holder: ViewHolder?, t: T?, position: Int)
}
