/*
 * Fills one ListView row per student with the name, the status and an optional time.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.text.TextUtils
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.ClassStateRecord

class ClassStateRecordAdapter(context: Context) : CommonAdapterListView<ClassStateRecord>(context) {
    override fun itemLayoutId(): Int = R.layout.item_class_state_record

    override fun convert(viewHolder: ViewHolderListView?, item: ClassStateRecord?, position: Int) {
        viewHolder?.setText(R.id.tv_name, item?.studName)
        viewHolder?.setText(R.id.tv_state, item?.status)
        // A null or empty waTime explicitly clears the time field, so a recycled row does not show
        // another student's time.
        if (TextUtils.isEmpty(item?.waTime)) {
            viewHolder?.setText(R.id.tv_time, "")
        } else {
            viewHolder?.setText(R.id.tv_time, item?.waTime)
        }
    }
}
