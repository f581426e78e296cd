/*
 * Binds one student row of a dormitory table into item_dorm_student for MainEntity items of type
 * 2, whose data must be a DormStudent. A row whose dormitoryName equals 所在宿舍 is treated as the
 * table's header and painted blue. Every other row is painted white. The four text cells are then
 * filled from the record.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.DormStudent
import com.valrobex.tigercloud.bean.MainEntity

class DormStudentType(context: Context) : ItemViewDelegate<MainEntity> {
    private var mContext: Context? = context
    override fun isForViewType(item: MainEntity?, position: Int): Boolean {
        return item != null && item.type == 2

    }

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        val data = t?.data as DormStudent
        if (data.dormitoryName == "所在宿舍" && holder != null) {
            //如果是标题
            holder.setBackgroundColor(R.id.ll_table, ContextCompat.getColor(mContext!!, R.color.color_blue))
        } else {
            // Resetting to white is needed because a recycled view that last showed the header row
            // would otherwise stay blue.
            holder?.setBackgroundColor(R.id.ll_table, ContextCompat.getColor(mContext!!, R.color.color_white))
        }

        //宿舍姓名
        holder?.setText(R.id.tv_name, data.studName)
        //宿舍区
        holder?.setText(R.id.tv_dorm, data.dormitoryName)
        //班级
        holder?.setText(R.id.tv_classes, data.gradeName)
        //日期
        holder?.setText(R.id.tv_time, data.dateTime)


    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_dorm_student
    }
}
