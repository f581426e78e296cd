/*
 * Shows classwork entry tiles with an icon, a title and an unread-count badge. A tap goes to a
 * screen chosen by the item's own position field. Values 1 and 2 open record activities directly.
 * Values 3 and 4 open CommonFragmentActivity with the homework-list or leave-list fragment tag.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.AllClassRecordActivity
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.activity.TeacherRecordActivity
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.Classwork
import com.valrobex.tigercloud.fragment.HomeworkListFragment
import com.valrobex.tigercloud.fragment.LeaveListFragment

class ClassworkAdapter(context: Context) : CommonAdapter<Classwork>(context) {

    override fun itemLayoutId(): Int = R.layout.item_classwork

    override fun convert(holder: ViewHolder?, item: Classwork?, position: Int) {
        holder?.setText(R.id.tv_classwork_item_title, item?.name)
        // msgCount is asserted non-null, and the badge shows only for a positive count.
        if (item?.msgCount!! > 0) {
            holder?.setVisible(R.id.tv_classwork_dot, true)
            // Counts are capped for display: 150 shows "99", while 42 shows "42".
            if (item.msgCount!! > 99) {
                holder?.setText(R.id.tv_classwork_dot, "99")
            } else {
                holder?.setText(R.id.tv_classwork_dot, item?.msgCount.toString())
            }
        } else {
            holder?.setVisible(R.id.tv_classwork_dot, false)
        }
        // resourcesId is used directly as the drawable resource for the tile icon.
        holder?.setImageResource(R.id.iv_classwork_item, item?.resourcesId)

        holder?.setOnClickListener(R.id.btn_classwork_item, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent()
                // The choice uses item.position, not the adapter's position parameter, so it does
                // not depend on where the tile sits in the list.
                when (item?.position) {
                    1 -> {
                        intent.setClass(mContext, AllClassRecordActivity::class.java)
                    }
                    2 -> {
                        intent.setClass(mContext, TeacherRecordActivity::class.java)
                    }
                    3 -> {
                        intent.setClass(mContext, CommonFragmentActivity::class.java)
                        intent.putExtra(CommonFragmentActivity.SWITCH_TAG, HomeworkListFragment.TAG)
                    }
                    4 -> {
                        intent.setClass(mContext, CommonFragmentActivity::class.java)
                        intent.putExtra(CommonFragmentActivity.SWITCH_TAG, LeaveListFragment.TAG)
                    }
                }

                mContext!!.startActivity(intent)
            }
        })
    }
}
