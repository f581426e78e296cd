package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.HomeworkRead
import com.valrobex.tigercloud.utils.glide.GlideUtils

class HomeworkReadAdapter(context: Context) : CommonAdapter<HomeworkRead.Student>(context) {

    init {
        mContext = context
    }

    override fun convert(holder: ViewHolder?, t: HomeworkRead.Student?, position: Int) {
        val circleImageView: ImageView? = holder?.getView<View>(R.id.iv_homework_read_avatar) as ImageView?
        t?.imgURL?.let {
            val url = it
            GlideUtils.loadCircleImage(url, circleImageView!!, R.drawable.img_item_default)
        }
        holder
                ?.setText(R.id.tv_homework_read_name, t?.studName)
        val homeworkReadState: TextView? = holder
                ?.getView<View>(R.id.tv_homework_read_state) as TextView?
        if (t?.isRead == "1") {
            homeworkReadState?.text = "已读"
            homeworkReadState?.setTextColor(ContextCompat.getColor(mContext,
                    R.color.color_blue_light))
        } else {
            homeworkReadState?.text = "未读"
            homeworkReadState?.setTextColor(ContextCompat.getColor(mContext,
                    R.color.color_red_4e))
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_homework_read
    }
}
