/*
 * Lists a notice's attachments in a ListView, one row per attached file, showing only the file
 * name.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.NoticeDetail

class NoticeFileAdapter(context: Context) : CommonAdapterListView<NoticeDetail.Attached>(context) {

    override fun itemLayoutId() = R.layout.item_notice_file

    override fun convert(viewHolder: ViewHolderListView?, item: NoticeDetail.Attached?, position: Int) {
        // A null item throws through the non-null assertion.
        viewHolder?.setText(R.id.tv_notice_file_name, item!!.fileName)
    }
}
