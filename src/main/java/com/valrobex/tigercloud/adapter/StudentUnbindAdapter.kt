/*
 * Shows an UnbindStudent's name and code and sets the radio button from the item's isCheck flag on
 * every bind, so the checked state shown follows the item, not the recycled view.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.UnbindStudent

class StudentUnbindAdapter(context: Context) : CommonAdapterListView<UnbindStudent>(context) {
    override fun convert(viewHolder: ViewHolderListView?, item: UnbindStudent?, position: Int) {
        viewHolder?.setText(R.id.tv_name_value, item?.name)
        viewHolder?.setText(R.id.tv_code_value, item?.code)
        // isCheck is read with !!, so the item and its flag must be non-null or binding throws.
        val radioButton: RadioButton? = viewHolder?.getView<View>(R.id.rb_check) as RadioButton?
        radioButton?.isChecked = (item?.isCheck)!!
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_student_unbind
    }
}
