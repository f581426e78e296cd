/*
 * Builds the dorm list from MainEntity items using three item-view delegates (statistics, record
 * and student rows), all registered in the constructor before any row is bound.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.adapter.type.DormRecordType
import com.valrobex.tigercloud.adapter.type.DormStatisticsType
import com.valrobex.tigercloud.adapter.type.DormStudentType
import com.valrobex.tigercloud.bean.MainEntity

class DormAdapter(context: Context) : MultiItemTypeAdapter<MainEntity>(context) {

    init {
        this.mContext = context
        addItemViewDelegate(DormStatisticsType(context))
        addItemViewDelegate(DormRecordType(context))
        addItemViewDelegate(DormStudentType(context))
    }
}
