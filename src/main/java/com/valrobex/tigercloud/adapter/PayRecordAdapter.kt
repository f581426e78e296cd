/*
 * Binds one payment record per row: order number, a logo and mark line chosen by order type,
 * product name, formatted amount, payer and payment time.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.text.TextUtils
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.PayRecord
import com.valrobex.tigercloud.utils.AmountUtils
import com.valrobex.tigercloud.utils.TimeUtils

class PayRecordAdapter(context: Context) : CommonAdapter<PayRecord>(context) {

    override fun itemLayoutId(): Int {
        return R.layout.item_pay_record

    }

    override fun convert(holder: ViewHolder?, t: PayRecord?, position: Int) {
        holder?.setText(R.id.tv_pay_num, "订单号：" + t?.orderNo)

        // Only type "1" shows the mark line; types "2" and "5" hide it. Other types leave its
        // visibility and text as the layout or a recycled row has them.
        when (t?.orderType) {
            "1" -> {
                holder?.setImageResource(R.id.iv_record_logo, R.drawable.img_goods_record)
                holder?.setVisible(R.id.tv_record_mark, true)
                // A null endTime prints as "null" after the prefix.
                holder?.setText(R.id.tv_record_mark, "到期时间：" + t?.endTime)
            }
            "2" -> {
                holder?.setImageResource(R.id.iv_record_logo, R.drawable.img_goods_card)
                holder?.setVisible(R.id.tv_record_mark, false)
            }
            "5" -> {
                holder?.setImageResource(R.id.iv_record_logo, R.drawable.icon_family_order)
                holder?.setVisible(R.id.tv_record_mark, false)
            }
        }
        holder?.setText(R.id.tv_record_name, t?.productName)
        // payMoney is converted by AmountUtils.changeF2Y before the currency sign is added.
        val payMoneyStr = AmountUtils.changeF2Y(t?.payMoney)
        holder?.setText(R.id.tv_record_price, "￥ $payMoneyStr")
        // Empty or null name parts become empty strings, so a missing student still leaves the
        // two-space gap before grade and class.
        val studName = if (TextUtils.isEmpty(t?.studName)) "" else t?.studName
        val gradeName = if (TextUtils.isEmpty(t?.gradeName)) "" else t?.gradeName
        val className = if (TextUtils.isEmpty(t?.className)) "" else t?.className
        holder?.setText(R.id.tv_record_payer, "$studName  $gradeName$className")
        // payTime must be a numeric string. A null value throws at the assertion, and non-digits
        // throw NumberFormatException in toLong. The parsed value goes to TimeUtils as a
        // timestamp.
        holder?.setText(R.id.tv_record_pay_time, "缴费时间：" + TimeUtils.getTimeByTimestamp(TimeUtils.TIME_FORMAT, t?.payTime!!.toLong()))
    }
}
