package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.config.AppConfig

/**
 * showState false hides the read/unread icon for every row and skips the grey read styling.
 */
class NoticeAdapter(context: Context, showState: Boolean) : CommonAdapter<NoticeBean.X>(context) {

    private var mShowState: Boolean = true

    init {
        mShowState = showState
    }

    override fun itemLayoutId() = R.layout.item_notice

    override fun convert(holder: ViewHolder?, t: NoticeBean.X?, position: Int) {
        // A row takes the read path when it is marked read (isRead == 1) or when state display is
        // off.
        if (1 == t?.isRead || !mShowState) {
            // Read rows keep the icon's space (INVISIBLE) and grey out all four text fields.
            if (mShowState) {
                val stateView = holder?.getView<ImageView>(R.id.iv_notice_state)
                stateView?.visibility = View.INVISIBLE
                holder?.setTextColor(R.id.tv_notice_title, ContextCompat.getColor(mContext, R.color.color_999))
                holder?.setTextColor(R.id.tv_notice_time, ContextCompat.getColor(mContext, R.color.color_999))
                holder?.setTextColor(R.id.tv_notice_content, ContextCompat.getColor(mContext, R.color.color_999))
                holder?.setTextColor(R.id.tv_notice_from, ContextCompat.getColor(mContext, R.color.color_999))
            } else {
                // GONE-style hide through setVisible, since no state is shown at all.
                holder?.setVisible(R.id.iv_notice_state, false)
            }
        } else {
            // Unread rows show the unread drawable and keep the layout's text colours.
            holder?.setVisible(R.id.iv_notice_state, true)
            holder?.setImageDrawable(R.id.iv_notice_state, ContextCompat.getDrawable(mContext, R.drawable.img_state_no_read))
        }
        holder?.setText(R.id.tv_notice_title, t?.aTitle)
        // The two clients read different fields for content, sender and time.
        if (AppConfig.APP_TEACHER_CLIENT) {
            holder?.setText(R.id.tv_notice_content, t?.aContents)
            holder?.setText(R.id.tv_notice_from, "来自：${t?.nickname}")
            holder?.setText(R.id.tv_notice_time, t?.strDate)
        } else {
            holder?.setText(R.id.tv_notice_content, t?.aContentsText)
            holder?.setText(R.id.tv_notice_from, "来自：${t?.notifier}")
            holder?.setText(R.id.tv_notice_time, t?.createDate)
        }
    }
}
