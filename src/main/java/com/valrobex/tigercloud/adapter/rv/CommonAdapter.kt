package com.valrobex.tigercloud.adapter.rv

import android.content.Context

/**
 * Single row type adapter: every item is drawn with itemLayoutId() and bound by convert().
 */
abstract class CommonAdapter<T>(context: Context) : MultiItemTypeAdapter<T>(context) {

    init {
        addItemViewDelegate(object : ItemViewDelegate<T> {
            override fun getItemViewLayoutId(): Int = itemLayoutId()

            override fun isForViewType(item: T?, position: Int): Boolean = true

            override fun convert(holder: ViewHolder?, t: T?, position: Int) {
                this@CommonAdapter.convert(holder, t, position)
            }
        })
    }

    abstract fun itemLayoutId(): Int

    abstract fun convert(holder: ViewHolder?, item: T?, position: Int)
}
