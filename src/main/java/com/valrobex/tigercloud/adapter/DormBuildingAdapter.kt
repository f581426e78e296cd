/*
 * Binds building buttons in which the selected building's button is disabled, so its enabled state
 * marks the current choice.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.DormBuilding

class DormBuildingAdapter(context: Context) : CommonAdapter<DormBuilding>(context) {

    override fun itemLayoutId(): Int = R.layout.item_building

    override fun convert(holder: ViewHolder?, item: DormBuilding?, position: Int) {
        val tv = holder?.getView<TextView>(R.id.btn_building)
        // The item is asserted non-null. select true disables the button, and false enables it.
        tv?.isEnabled = !item!!.select
        tv?.text = item?.name
    }
}
