/*
 * Shows one notice card in the main list for entries whose type is P_ANNO_LIST, and opens the
 * notice's detail when tapped. convert reads the entry's data as a NoticeBean.X and fills in the
 * avatar, notifier, time, title, text and school name. It then wires a click that starts
 * CommonFragmentActivity switched to NoticeDetailFragment, passing the notice ID and its read
 * state.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.content.Intent
import android.view.View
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
 * 通告的type
 */
class AnnoType(context: Context) : ItemViewDelegate<MainEntity> {

    private var mContext = context

    override fun getItemViewLayoutId(): Int = R.layout.item_main_notice

    override fun isForViewType(item: MainEntity?, position: Int): Boolean = item?.type == Constants.P_ANNO_LIST

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        // The cast and the !! throw if an entry of this type carries other data, so isForViewType
        // and the data put into MainEntity must agree.
        val bean: NoticeBean.X = t!!.data as NoticeBean.X
        val ivHead: ImageView? = holder?.getView(R.id.iv_item_head) as ImageView?
        // A null URL shows the default image, and ends any load a recycled row still has running.
        GlideUtils.loadCircleImage(bean.imgURL, ivHead!!, R.drawable.img_item_default)
        holder?.setText(R.id.tv_item_name, bean.notifier)
        holder?.setText(R.id.tv_item_time, bean.createDate)
        holder?.setText(R.id.tv_item_title, bean.aTitle)
        holder?.setText(R.id.tv_item_content, bean.aContentsText)
        holder?.setText(R.id.tv_item_school, bean.scName)

        // The listener is set again on every bind and captures this bean, so a reused row opens
        // the notice it now shows.
        holder?.setOnClickListener(R.id.item_content, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val i = Intent()
                i.setClass(mContext, CommonFragmentActivity::class.java)
                i.putExtra(CommonFragmentActivity.SWITCH_TAG, NoticeDetailFragment.TAG)
                i.putExtra(NoticeDetailFragment.ANID, bean.anID)
                // Only an isRead value of exactly 1 is passed as read. Any other number is passed
                // as false.
                i.putExtra(NoticeDetailFragment.ISREAD, bean.isRead == 1)
                i.putExtra(NoticeDetailFragment.TYPE, NoticeDetailFragment.TYPE_ANNO)
                mContext.startActivity(i)
            }
        })
    }
}
