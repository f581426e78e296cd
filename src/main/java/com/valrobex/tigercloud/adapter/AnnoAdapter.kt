/*
 * Binds announcement rows, greys out read ones, marks unread ones with a state icon, and opens a
 * detail screen when a row is tapped. The showState flag from the constructor decides whether read
 * and unread styling applies at all. When it is false, every row hides the icon and no text colour
 * is set. Which item fields fill the body and time text depends on AppConfig.APP_TEACHER_CLIENT. A
 * tap starts CommonFragmentActivity with NoticeDetailFragment's tag, the item's anID, its read
 * flag and the announcement type.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.fragment.NoticeDetailFragment

class AnnoAdapter(context: Context, showState: Boolean) : CommonAdapter<NoticeBean.X>(context) {

    /**
     * Overwritten by the constructor argument in init, and fixed for the adapter's lifetime.
     */
    private var mShowState = true

    init {
        this.mShowState = showState
    }

    override fun itemLayoutId(): Int = R.layout.item_announcement

    override fun convert(holder: ViewHolder?, item: NoticeBean.X?, position: Int) {
        val ivState = holder?.getView<View>(R.id.iv_anno_state)
        // First branch when the item is read (isRead == 1) or styling is off. So with showState
        // false, even an unread item (isRead 0) only gets its icon hidden.
        if (item?.isRead == 1 || !mShowState) {
            if (mShowState) {
                ivState?.visibility = View.INVISIBLE
                holder?.setTextColor(R.id.tv_anno_title, ContextCompat.getColor(mContext, R.color.color_999))
                holder?.setTextColor(R.id.tv_anno_content, ContextCompat.getColor(mContext, R.color.color_999))
                holder?.setTextColor(R.id.tv_anno_time, ContextCompat.getColor(mContext, R.color.color_999))
                holder?.setTextColor(R.id.tv_anno_read, ContextCompat.getColor(mContext, R.color.color_999))
            } else {
                ivState?.visibility = View.INVISIBLE
            }
        } else {
            // Reached only when showState is true and isRead is anything but 1, including a null
            // item.
            holder?.setVisible(R.id.iv_anno_state, true)
            holder?.setImageDrawable(R.id.iv_anno_state, ContextCompat.getDrawable(mContext, R.drawable.img_state_no_read))
            // The layout's colours come back, as a reused holder may still be grey from a read one.
            holder?.setTextColor(R.id.tv_anno_title, ContextCompat.getColor(mContext, R.color.color_black))
            holder?.setTextColor(R.id.tv_anno_content, ContextCompat.getColor(mContext, R.color.color_black_6))
            holder?.setTextColor(R.id.tv_anno_read, ContextCompat.getColor(mContext, R.color.color_blue_light))
        }

        holder?.setText(R.id.tv_anno_title, item?.aTitle)

        // 老师端显示
        if (AppConfig.APP_TEACHER_CLIENT) {
            // Teacher builds use aContents and strDate, while other builds use aContentsText and
            // createDate.
            holder?.setText(R.id.tv_anno_content, item?.aContents)
            // The label is joined with the date by string plus, so a null item or date shows the
            // text "null" after it.
            holder?.setText(R.id.tv_anno_time, "系统公告时间：" + item?.strDate)
        } else { // 其他端显示
            holder?.setText(R.id.tv_anno_content, item?.aContentsText)
            holder?.setText(R.id.tv_anno_time, "系统公告时间：" + item?.createDate)
        }
        // Each bind sets a fresh listener that captures this row's item, so a recycled holder
        // opens the item last bound to it.
        holder?.setOnClickListener(R.id.cl_anno_item, object : View.OnClickListener {
            override fun onClick(view: View) {
                //跳转公告详情
                val intent = Intent()
                intent.setClass(mContext, CommonFragmentActivity::class.java)
                intent.putExtra(CommonFragmentActivity.SWITCH_TAG, NoticeDetailFragment.TAG)
                intent.putExtra(NoticeDetailFragment.ANID, item?.anID)
                // Sent as a Boolean that is true only when isRead is exactly 1.
                intent.putExtra(NoticeDetailFragment.ISREAD, item?.isRead == 1)
                intent.putExtra(NoticeDetailFragment.TYPE, NoticeDetailFragment.TYPE_ANNO)
                mContext?.startActivity(intent)
            }
        })

    }
}
