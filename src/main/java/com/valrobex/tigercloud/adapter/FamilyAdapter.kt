/*
 * Lists a student's family members with avatar, phone, name and relationship. Two role tags show
 * only when isFamilyManage or isEscort is exactly "1", and any other value, including null, hides
 * them.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 *      -- 学生基本信息页adapter --
 */
class FamilyAdapter(context: Context) : CommonAdapterListView<Family>(context) {

    override fun itemLayoutId(): Int = R.layout.item_family

    override fun convert(viewHolder: ViewHolderListView?, item: Family?, position: Int) {
        // The avatar view is asserted non-null in both load calls below.
        val ivAvatar = viewHolder?.getView<ImageView>(R.id.iv_family_item_avatar)
        // A null imgURL loads an empty URL with the same default avatar drawable, so a recycled
        // row's old picture is always replaced.
        if (item?.imgURL != null) {
            GlideUtils.loadNormalImage(item?.imgURL, ivAvatar!!, R.drawable.img_avatar_default)
        } else {
            GlideUtils.loadNormalImage("", ivAvatar!!, R.drawable.img_avatar_default)
        }

        //设置家长手机号
        viewHolder?.setText(R.id.tv_family_item_phone, item?.mobilePhone)
        //设置家长姓名
        viewHolder?.setText(R.id.tv_family_item_name, item?.realName)
        //设置与孩子的关系
        viewHolder?.setText(R.id.tv_family_item_relation, "与孩子的关系：" +
                if (TextUtils.isEmpty(item?.reText)) "" else item?.reText)
        //设置大亲师显示
        viewHolder?.setVisible(R.id.tv_family_manager, item?.isFamilyManage == "1")
        //设置安全亲师显示
        viewHolder?.setVisible(R.id.tv_family_item_state, item?.isEscort == "1")

    }
}
