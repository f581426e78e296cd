/*
 * Binds one leave request per row: the student's avatar, name, creation time, class, leave type,
 * day count and review status. The type and status codes map to fixed labels and a status colour.
 * The shared AppConfig.APP_TEACHER_CLIENT flag decides whether the status line carries the
 * teacher's name and whether the class line shows.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.LeaveList
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.utils.glide.GlideUtils

class LeaveAdapter(context: Context) : CommonAdapter<LeaveList.LeaveMsg>(context) {

    override fun itemLayoutId() = R.layout.item_leave

    override fun convert(viewHolder: ViewHolder?, item: LeaveList.LeaveMsg?, position: Int) {
        // The non-null assertion throws if the holder is null or holds no avatar view.
        val view = viewHolder?.getView<ImageView>(R.id.iv_leave_item_avatar)
        // A null URL shows the default image, and ends any load a recycled row still has running.
        GlideUtils.loadCircleImage(item?.imgURL, view!!, R.drawable.img_item_default)
        viewHolder?.setText(R.id.tv_leave_item_name, item?.studName)
        viewHolder?.setText(R.id.tv_leave_item_time, item?.strCreatedate)
        // Grade and class are joined with no separator, and Kotlin prints a null part as "null".
        viewHolder?.setText(R.id.tv_leave_item_class, item?.gradeName + item?.className)
        // Only type "1" switches to the second label; "0", null and any other code keep this
        // default.
        var leaveType = "事假"
        when (item?.type) {
            "1" -> leaveType = "病假"
            "0" -> leaveType = "事假"
        }
        viewHolder?.setText(R.id.tv_leave_item_type, "请假类型：$leaveType")
        viewHolder?.setText(R.id.tv_leave_item_day, "请假天数：" + item?.days)
        var leaveStatus = "待审批"
        // Status "1" keeps the default label but turns it red. An unknown status keeps the default
        // label and leaves whatever colour the recycled row last had.
        when (item?.status) {
            "1" -> viewHolder?.setTextColor(R.id.tv_leave_item_status, ContextCompat.getColor(mContext, R.color.color_red_4e))
            "2" -> {
                leaveStatus = "已同意"
                viewHolder?.setTextColor(R.id.tv_leave_item_status, ContextCompat.getColor(mContext, R.color.color_blue_light))
            }
            "3" -> {
                leaveStatus = "已拒绝"
                viewHolder?.setTextColor(R.id.tv_leave_item_status, ContextCompat.getColor(mContext, R.color.color_red_4e))
            }
        }
        if (AppConfig.APP_TEACHER_CLIENT) {
            viewHolder?.setText(R.id.tv_leave_item_status, leaveStatus)
        } else {
            viewHolder?.setText(R.id.tv_leave_item_status, "${item?.teacherName}   $leaveStatus")
        }
        viewHolder?.setVisible(R.id.tv_leave_item_class, AppConfig.APP_TEACHER_CLIENT)
    }
}
