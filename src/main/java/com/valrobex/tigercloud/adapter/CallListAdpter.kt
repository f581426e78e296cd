/*
 * Binds contact rows in a ListView, showing a status label only for host entries and the
 * relationship text as the name.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.AddressDetail

/**
 *      -- 通讯录 --
 */
class CallListAdpter(context: Context) : CommonAdapterListView<AddressDetail.Relationship>(context) {

    override fun itemLayoutId(): Int = R.layout.item_call

    override fun convert(viewHolder: ViewHolderListView?, item: AddressDetail.Relationship?, position: Int) {
        // Only the exact string "1" shows the label. A null item or HOST hides it, because the
        // nullable equals returns false.
        if (item?.HOST.equals("1")) {
            viewHolder?.setVisible(R.id.tv_call_list_status, true)
        } else {
            viewHolder?.setVisible(R.id.tv_call_list_status, false)
        }
        // A null reText is replaced by an empty string, so a reused row does not keep an earlier
        // name.
        if (item?.reText != null) {
            viewHolder?.setText(R.id.tv_call_list_name, item?.reText)
        } else {
            viewHolder?.setText(R.id.tv_call_list_name, "")
        }
    }
}
