/*
 * Binds a TeacherAddress row with a circular avatar, the teacher's name and, when present, the
 * classes in parentheses. A missing image URL sets the default drawable directly instead of
 * loading it.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.TeacherAddress
import com.valrobex.tigercloud.utils.glide.GlideUtils

class TeacherAddressAdapter(context: Context) : CommonAdapterListView<TeacherAddress>(context) {
    override fun convert(viewHolder: ViewHolderListView?, item: TeacherAddress?, position: Int) {
        val imageView = viewHolder?.getView<View>(R.id.iv_teacher_address_avatar) as ImageView?
        if (item != null) {
            // isEmpty catches both null and "", and either sets the default drawable directly
            // without a Glide request.
            if (!TextUtils.isEmpty(item.headImg)) {
                GlideUtils.loadCircleImage(item.headImg, imageView!!, R.drawable.img_item_default)
            } else {
                imageView!!.setImageResource(R.drawable.img_item_default)
            }
            viewHolder?.setText(R.id.tv_teacher_address_name, item.teacherName)
            val classes = item.classes
            // For example, classes that print as 1A show as "(1A)"; null or empty clears the text
            // so a recycled row loses the last teacher's classes.
            if (classes != null && classes.isNotEmpty()) {
                viewHolder?.setText(R.id.tv_teacher_address_classes, "($classes)")
            }else{
                viewHolder?.setText(R.id.tv_teacher_address_classes, "")
            }
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_teacher_address
    }
}
