/*
 * List adapter over RvCommonEntity rows whose only registered view type is StRecordByThType, built
 * with the hosting Activity.
 */
package com.valrobex.tigercloud.adapter

import android.app.Activity

import com.valrobex.tigercloud.adapter.rv.MultiItemTypeAdapter
import com.valrobex.tigercloud.adapter.type.StRecordByThType
import com.valrobex.tigercloud.bean.RvCommonEntity

class RecordDetailAdapter(context: Activity) : MultiItemTypeAdapter<RvCommonEntity>(context) {

    init {
        mContext = context

        addItemViewDelegate(StRecordByThType(context))
    }
}
