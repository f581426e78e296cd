/*
 * Shows one row per meal. The image is chosen from the meal's recipeName, and the row text lists
 * the names from recipesDetails, one per line.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.FoodDetail

class FoodDetailAdapter(context: Context) : CommonAdapter<FoodDetail>(context) {

    override fun convert(holder: ViewHolder?, t: FoodDetail?, position: Int) {
        // Only these three meal names set an image. Any other name, or a null item, clears it.
        when (t?.recipeName) {
            "早餐" -> holder?.setImageResource(R.id.iv_food_detail, R.drawable.img_food_m)
            "午餐" -> holder?.setImageResource(R.id.iv_food_detail, R.drawable.img_food_c)
            "晚餐" -> holder?.setImageResource(R.id.iv_food_detail, R.drawable.img_food_n)
            else -> holder?.setImageResource(R.id.iv_food_detail, 0)
        }

        // Each name is followed by a line break. A null list or an empty list leaves the string as
        // "".
        var foodNames: String = ""
        t?.recipesDetails?.let {
            for (foodDetail in it) {
              foodNames += foodDetail.name + "\n"
            }
        }

        var content:String = ""
        holder?.let {
            // drop the trailing line break
            val lastIndex = foodNames.lastIndexOf("\n")
            content = if (lastIndex >= 0) foodNames.substring(0, lastIndex) else foodNames
            holder.setText(R.id.tv_food_detail_name, content)
        }

    }

    override fun itemLayoutId(): Int {
        return R.layout.item_food_detail
    }
}
