/*
 * Binds each Student to a selection row showing the name and a circular avatar, with a radio
 * button checked only for the student whose studID matches the stored "STUDENT_ID" preference.
 * That student's name is also shown with a suffix marking it as current.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.glide.GlideUtils

class StudentSelectAdapter(context: Context) : CommonAdapterListView<Student>(context) {

    override fun convert(viewHolder: ViewHolderListView?, item: Student?, position: Int) {
        viewHolder?.setText(R.id.tv_select_name, item?.studName)
        var imageView: ImageView? = null
        if (viewHolder != null) imageView = viewHolder.getView<View>(R.id.iv_select_avatar) as ImageView
        // When imgURL is null, the view is reset to the default image, and a load still running for
        // a recycled row ends.
        GlideUtils.loadCircleImage(item?.imgURL, imageView!!, R.drawable.img_item_default)
        val studID = PreferencesUtil.getString("STUDENT_ID")
        // A nullable cast, so a row without the radio button is skipped rather than failing.
        val radioButton: RadioButton? = viewHolder?.getView<View>(R.id.rb_select_student) as RadioButton?
        if (studID == item?.studID) {
            radioButton?.isChecked = true
            viewHolder?.setText(R.id.tv_select_name, "${item?.studName}  (当前)")
        } else {
            radioButton?.isChecked = false
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_select_student
    }
}
