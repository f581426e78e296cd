/*
 * Binds a dormitory attendance summary row into item_dorm_statistics, showing the total, arrived
 * and absent counts. isForViewType claims only non-null MainEntity items whose type is 0, and
 * convert then requires their data to be a DormRecord. The arrived and absent counts are
 * underlined and act as tap targets. A tap does not navigate; it posts a MessageEvent on the
 * default EventBus, and whichever subscriber is registered decides what follows.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.bean.MessageEvent

import org.greenrobot.eventbus.EventBus

class DormStatisticsType(context: Context) : ItemViewDelegate<MainEntity> {
    private var mContext: Context = context
    override fun isForViewType(item: MainEntity?, position: Int): Boolean {
        return item != null && item.type == 0

    }

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        // The !! and the unchecked cast throw if t is null or if its data is not a DormRecord.
        val dormRecord: DormRecord = t!!.data as DormRecord
        holder?.setText(R.id.tv_count, dormRecord.count.toString())
        holder?.setText(R.id.tv_arrived_count, dormRecord.actualCount.toString())
        val tv_arrived_count = holder?.getView<TextView>(R.id.tv_arrived_count)
        if (tv_arrived_count != null) {
            // Because the flag is assigned rather than or-ed in, underline becomes the only paint
            // flag left on this view.
            tv_arrived_count.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        // The event carries only the constant and a fixed label, not this row's data, so every
        // bound summary row posts the same event.
        tv_arrived_count?.setOnClickListener { EventBus.getDefault().post(MessageEvent(Constants.EVENT_DORM_RECODE_ARRIVED, "已到")) }

        holder?.setText(R.id.tv_not_arrived_count, dormRecord.absenteeismCount.toString())
        val tv_not_arrived_count = holder?.getView<TextView>(R.id.tv_not_arrived_count)
        if (tv_not_arrived_count != null) {
            tv_not_arrived_count.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        }
        tv_not_arrived_count?.setOnClickListener { EventBus.getDefault().post(MessageEvent(Constants.EVENT_DORM_RECODE_NOT_ARRIVED, "未到")) }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_dorm_statistics
    }
}
