/*
 * Binds a published-recipe entry on the main feed into item_main_foods for items of type
 * Constants.P_FOOD_LIST, whose data must be a FoodsIndex.X. convert loads the avatar as a circle
 * and fills name, update time and school. The title is built from daydate. A tap on item_content
 * opens CommonFragmentActivity on the food screen for that day.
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
import com.valrobex.tigercloud.bean.FoodsIndex
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.fragment.FoodFragment
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 * @Desc: 主页食谱

 */
class FoodsType(context: Context) : ItemViewDelegate<MainEntity> {
    private var mContext: Context? = context

    override fun isForViewType(item: MainEntity?, position: Int): Boolean {
        return item != null && item.type == Constants.P_FOOD_LIST
    }

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        val foodsX: FoodsIndex.X = t!!.data as FoodsIndex.X
        val ivHead = holder?.getView<ImageView>(R.id.iv_item_head)
        // A null URL shows the default image, and ends any load a recycled row still has running.
        GlideUtils.loadCircleImage(foodsX.imagUrl, ivHead!!, R.drawable.img_item_default)
        holder?.setText(R.id.tv_item_name, foodsX.aliasName)
        holder?.setText(R.id.tv_item_time, foodsX.updateDate)
        // The title is daydate followed by two spaces and the fixed suffix, so a null daydate
        // shows as the text null.
        holder?.setText(R.id.tv_item_title, foodsX.daydate + "  食谱发布了")
        holder?.setText(R.id.tv_item_school, foodsX.scName)

        // The listener captures this bind's foodsX, so a recycled row opens the date it currently
        // shows. SWITCH_TAG picks the fragment and EX_TIME passes the date.
        holder?.setOnClickListener(R.id.item_content) {
            val intent = Intent(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, FoodFragment.TAG)
            intent.putExtra(FoodFragment.EX_TIME, foodsX.daydate)
            mContext?.startActivity(intent)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_main_foods
    }
}
