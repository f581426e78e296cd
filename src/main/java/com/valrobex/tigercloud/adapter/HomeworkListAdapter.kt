/*
 * Shows homework items by title, with the subtitle and icons depending on
 * AppConfig.APP_TEACHER_CLIENT. In the teacher client, a row shows the subtitle with its read
 * count and a more icon. Otherwise, it shows the teacher's name and an unread marker.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.HomeworkOfList
import com.valrobex.tigercloud.config.AppConfig

class HomeworkListAdapter(context: Context) : CommonAdapterListView<HomeworkOfList.Homework>(context) {

    init {
        mContext = context
    }

    override fun convert(viewHolder: ViewHolderListView?, item: HomeworkOfList.Homework?, position: Int) {
        viewHolder?.setText(R.id.tv_homework_list_title, item?.title)
        // The flag is read on every bind, so both clients share this adapter and layout.
        if(AppConfig.APP_TEACHER_CLIENT){
            viewHolder?.setText(R.id.tv_homework_list_text,
                    item?.subtitle + "  本班"+ item?.readNum+"人已读")
            viewHolder?.setVisible(R.id.iv_homework_list_more, true)
            viewHolder?.setVisible(R.id.iv_homework_list_read, false)
        }else{
            // The more icon is hidden here, so only the teacher client offers that action.
            viewHolder?.setText(R.id.tv_homework_list_text, "来自："+item?.teacherName+" 老师")
            viewHolder?.setVisible(R.id.iv_homework_list_more, false)
            // Only the exact string "0" shows the unread marker. Null or any other value hides it.
            viewHolder?.setVisible(R.id.iv_homework_list_read,
                    item?.isRead == "0")
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_homework
    }
}
