/*
 * Binds a notice message on the main feed into item_main_notice for items of type
 * Constants.P_NOTICE_LIST, whose data must be a NoticeBean.X. convert loads the notifier's avatar
 * as a circle and fills notifier, date, title, body text and school. A tap on item_content opens
 * CommonFragmentActivity on NoticeDetailFragment. The intent carries the notice id, its read state
 * as a boolean and TYPE_NOTICE as the kind of detail to show.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.bean.NoticeBean
import com.valrobex.tigercloud.fragment.NoticeDetailFragment
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 * @Desc: 主页通知消息
 */
class NoticeType(context: Context) : ItemViewDelegate<MainEntity> {
    private var mContext: Context = context

    override fun isForViewType(item: MainEntity?, position: Int): Boolean {
        return item != null && item.type == Constants.P_NOTICE_LIST

    }

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        // The !! and the cast throw when t is null or when it holds another data type.
        val x: NoticeBean.X = t!!.data as NoticeBean.X
        val ivHead = holder?.getView<ImageView>(R.id.iv_item_head)
        // A null URL shows the default image, and ends any load a recycled row still has running.
        GlideUtils.loadCircleImage(x.imgURL, ivHead!!, R.drawable.img_item_default)
        holder?.setText(R.id.tv_item_name, x.notifier)
        holder?.setText(R.id.tv_item_time, x.createDate)
        holder?.setText(R.id.tv_item_title, x.aTitle)
        holder?.setText(R.id.tv_item_content, x.aContentsText)
        holder?.setText(R.id.tv_item_school, x.scName)

        // The listener captures this bind's x, so a recycled row opens the notice it currently
        // shows.
        holder?.setOnClickListener(R.id.item_content) {
            val intent = Intent()
            intent.setClass(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, NoticeDetailFragment.TAG)
            intent.putExtra(NoticeDetailFragment.ANID, x.anID)//anID
            // Only an isRead of exactly 1 gives true; 0 or any other value is sent as false.
            intent.putExtra(NoticeDetailFragment.ISREAD, (x.isRead == 1))//是否已读
            intent.putExtra(NoticeDetailFragment.TYPE, NoticeDetailFragment.TYPE_NOTICE)//跳转类型
            mContext.startActivity(intent)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_main_notice
    }
}
