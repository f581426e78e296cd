/*
 * Draws the image carousel row of the main list for entries of type P_BANNER. convert reads the
 * entry's data as a BannerData list and keeps the picture URLs marked for display. It hands them
 * to the ConvenientBanner with a holder creator that builds LocalImageHolderView pages from the
 * banner layout, then starts automatic paging.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.view.View

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.BannerData
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.view.LocalImageHolderView

/**
 * banner的type
 */
class BannerType(context: Context) : ItemViewDelegate<MainEntity> {

    private var mContext = context
    private var isSetting = false

    override fun getItemViewLayoutId(): Int = R.layout.item_main_banner

    override fun isForViewType(item: MainEntity?, position: Int): Boolean = item?.type == Constants.P_BANNER

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        val convenientBanner = holder?.getView(R.id.banner) as ConvenientBanner<String>?
        val list: List<BannerData> = t?.data as List<BannerData>
        // Keeps only items whose isShow is exactly "1", in their original order.
        val bannerList: List<String> = list.filter { it.isShow == "1" }.map { it.picUrl }
        convenientBanner?.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<String> {
                return LocalImageHolderView(itemView)
            }

            override fun getLayoutId(): Int {
                return R.layout.banner
            }
        }, bannerList)
        // Checking isTurning stops a rebind from starting paging again while it is already
        // running.
        if (convenientBanner != null && !convenientBanner.isTurning) {
            //开始自动翻页
            if (list.isNotEmpty() && bannerList.size > 1) {
                // Pages every 5000 ms, and only when two or more pictures are shown, so a single
                // picture stays still.
                convenientBanner.startTurning(5000)
            }
        }
    }
}
