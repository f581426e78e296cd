/*
 * Builds the home-screen list, which mixes several kinds of MainEntity row, by registering one
 * delegate per kind with the multi-type base adapter.
 */
package com.valrobex.tigercloud.adapter

import android.app.Activity
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.adapter.type.AnnoType
import com.valrobex.tigercloud.adapter.type.BannerType
import com.valrobex.tigercloud.adapter.type.FoodsType
import com.valrobex.tigercloud.adapter.type.HomeworkType
import com.valrobex.tigercloud.adapter.type.MainBtnType
import com.valrobex.tigercloud.adapter.type.NoticeType
import com.valrobex.tigercloud.bean.MainEntity

class MainAdapter(context: Activity) : MultiItemTypeAdapter<MainEntity>(context) {
    init {
        // The base context is set to the activity before the delegates are registered, and each
        // delegate is built from that same activity.
        mContext = context
        addItemViewDelegate(BannerType(context))
        addItemViewDelegate(MainBtnType(context))
        addItemViewDelegate(FoodsType(context))
        addItemViewDelegate(HomeworkType(context))
        addItemViewDelegate(NoticeType(context))
        addItemViewDelegate(AnnoType(context))
    }
}
