/*
 * Shows one floor's dorm check-in counts (total, arrived and not arrived) for entries whose type
 * is 1. The arrived and not-arrived counts are underlined and clickable. A tap posts a
 * MessageEvent on the default EventBus carrying the floor name and floor ID, so a subscriber
 * elsewhere handles it rather than this row.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.DormRecord
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.bean.MessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 宿舍打卡记录的type
 */
class DormRecordType(context: Context) : ItemViewDelegate<MainEntity> {

    private var mContext = context

    override fun getItemViewLayoutId(): Int = R.layout.item_dorm_record

    override fun isForViewType(item: MainEntity?, position: Int): Boolean = item?.type == 1

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        // The cast throws if an entry of type 1 holds anything other than a DormRecord.Floor.
        val floor = t?.data as DormRecord.Floor
        holder?.setText(R.id.tv_name, floor.floorName)

        holder?.setText(R.id.tv_count, floor.count.toString())

        holder?.setText(R.id.tv_arrived_count, floor.actualCount.toString())
        val tvArrived = holder?.getView(R.id.tv_arrived_count) as TextView?
        tvArrived?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //设置下划线

        // The listener is set on every bind, so a reused row posts the floor it now shows.
        tvArrived?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both counts send the same payload, the floor name followed by its ID. Only the
                // event constant tells arrived apart from not arrived.
                EventBus.getDefault().post(MessageEvent(Constants.EVENT_DORM_RECODE_FLOOR_ARRIVED,
                        arrayOf(floor.floorName, floor.floorID)))
            }
        })

        holder?.setText(R.id.tv_not_arrived_count, floor.absenteeismCount.toString())
        val tvNotArrived = holder?.getView(R.id.tv_not_arrived_count) as TextView?
        tvNotArrived?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //设置下划线
        tvNotArrived?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(MessageEvent(Constants.EVENT_DORM_RECODE_FLOOR_NOT_ARRIVED,
                        arrayOf(floor.floorName, floor.floorID)))
            }
        })

    }
}
