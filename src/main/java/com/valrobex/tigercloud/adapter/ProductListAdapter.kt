/*
 * Binds each ProductListBean to one item_product_list row, showing the product name, a price
 * string prefixed with the U+FFE5 currency sign, and a type icon chosen from the type code.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.ProductListBean
import com.valrobex.tigercloud.utils.AmountUtils

class ProductListAdapter(context: Context) : CommonAdapter<ProductListBean>(context) {
    val mIntent = Intent(mContext, ScanImageActivity::class.java)

    override fun convert(holder: ViewHolder?, t: ProductListBean?, position: Int) {
        holder?.setText(R.id.tv_item_product_name, t?.productName)
        // A null bean or a null price shows "0.00". Otherwise the price is turned into a string
        // and passed through AmountUtils.changeF2Y.
        val money = if (t?.price == null) "0.00" else AmountUtils.changeF2Y(t.price.toString())
        holder?.setText(R.id.tv_item_product_money, "\uFFE5$money")

        // Only "5" picks icon_family_order. "1", any other code and null all show
        // img_goods_record.
        when (t?.type) {
            "1" -> holder?.setImageResource(R.id.iv_product_type, R.drawable.img_goods_record)
            "5" -> holder?.setImageResource(R.id.iv_product_type, R.drawable.icon_family_order)
            else -> holder?.setImageResource(R.id.iv_product_type, R.drawable.img_goods_record)
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_product_list
    }
}
