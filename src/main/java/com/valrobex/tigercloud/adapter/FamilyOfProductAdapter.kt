/*
 * Lists family members for a product order. Each row has a checkbox labelled with reText, a phone
 * number, a semester count, a due date, and minus and plus buttons. The checked and amount fields
 * of each FamilyOfProduct are changed in place. Each change is then passed to
 * IFamilyCheckListener.onChecked, so the receiver reads the item's current state rather than a
 * copy. Without a listener, the edits still land on the items but nobody is told.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.interfaces.IFamilyCheckListener
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.FamilyOfProduct

/*
* 服务办理 指定家长
* */
class FamilyOfProductAdapter(context: Context) : CommonAdapterListView<FamilyOfProduct>(context) {

    /**
     * Optional. It stays null until setFamilyCheckListener is called.
     */
    private var iFamilyCheckListener: IFamilyCheckListener? = null

    override fun convert(viewHolder: ViewHolderListView?, item: FamilyOfProduct?, position: Int) {
        item?.let {
            viewHolder?.setText(R.id.checkbox, item.reText)
                    ?.setText(R.id.tv_phone, item.mobilePhone)
                    ?.setText(R.id.tv_count, item.amount.toString())
                    ?.setText(R.id.tv_end, "当前到期时间：" + item.dateDue)

            val mCheckBox = viewHolder?.getView<CheckBox>(R.id.checkbox)
            // The old listener is detached before isChecked is set. Otherwise, restoring the state
            // on a reused view would fire the previous item's listener and overwrite that item's
            // checked value.
            mCheckBox?.setOnCheckedChangeListener(null)
            // Comparing with == true counts a null checked as unchecked.
            mCheckBox?.isChecked = item.checked == true
            mCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    item.checked = isChecked
                    if (isChecked) {
                        // A member who is checked with a count of 0 is raised to 1, so a selection
                        // always carries at least one semester. Unchecking leaves the amount as it
                        // is.
                        if (item.amount == 0) {
                            item.amount = 1
                            viewHolder?.setText(R.id.tv_count, item.amount.toString())
                        }
                    }
                    // Fires on both check and uncheck. The receiver reads item.checked to tell
                    // which.
                    iFamilyCheckListener?.onChecked(item)
                }
            })

            viewHolder
                    ?.setOnClickListener(R.id.tv_reduce, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The count stops at 0 and does not uncheck the box, so a checked row
                            // can end up with amount 0.
                            if (item.amount > 0) {
                                item.amount--
                            }
                            viewHolder?.setText(R.id.tv_count, item.amount.toString())
                            iFamilyCheckListener?.onChecked(item)
                        }
                    })
                    ?.setOnClickListener(R.id.tv_add, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The count is capped at purchasableSemesterCount. With a cap of 3 and
                            // an amount of 3, a tap keeps 3 but still notifies the listener.
                            if (item.amount < item.purchasableSemesterCount) {
                                item.amount++
                            }
                            viewHolder?.setText(R.id.tv_count, item.amount.toString())
                            iFamilyCheckListener?.onChecked(item)
                        }
                    })
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_family_of_product
    }

    fun setFamilyCheckListener(iFamilyCheckListener: IFamilyCheckListener) {
        this.iFamilyCheckListener = iFamilyCheckListener
    }
}
