/*
 * Binds one list row per family member, showing an avatar, a display name, a phone number, badges,
 * and buttons that only a manager may see. Every row button forwards its Family to
 * ManagerListener, so the adapter changes no data itself. The isManager flag, set through
 * setManager, decides which manager controls appear. convert reads that flag on each bind, so rows
 * already bound keep their old visibility until they are bound again.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.Family
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.glide.GlideUtils

class FamilyManageAdapter(context: Context, managerListener: ManagerListener) : CommonAdapterListView<Family>(context) {

    private val userName = PreferencesUtil.getString("USERNAME")
    /**
     * Stored as nullable, so every click handler calls the listener with ?. instead of assuming it
     * is present.
     */
    private var mListener: ManagerListener? = managerListener
    /**
     * Starts false, so the relation edit, status and delete controls stay hidden until
     * setManager(true) is called and rows are rebound.
     */
    private var isManager  = false

    interface ManagerListener {
        fun changeRelation(family: Family)
        fun deleteFamily(family: Family)
        fun uploadFace(family: Family)
        fun setManager(isEscort: Boolean, family: Family)
    }
    override fun convert(viewHolder: ViewHolderListView?, item: Family?, position: Int) {
        val imageView: ImageView? = viewHolder?.getView(R.id.iv_family_item_avatar)
        item?.let {
            // A null URL is replaced by a string rather than passed on, so loadNormalImage always
            // receives a non-null URL together with the default avatar.
            if (item.imgURL != null) {
                val url = item.imgURL
                GlideUtils.loadNormalImage(url, imageView!!, R.drawable.img_avatar_default)
            } else {
                GlideUtils.loadNormalImage("", imageView!!, R.drawable.img_avatar_default)
            }
            // TextUtils.isEmpty treats null and "" alike, so realName shows whenever reText is
            // missing. For example, reText "" with realName "Li" shows "Li".
            val name = if (TextUtils.isEmpty(item.reText)) {
                item.realName
            } else {
                item.reText
            }
            // Both badge flags are compared to the string "1", so null or any other value hides
            // the badge.
            viewHolder?.setText(R.id.tv_family_item_name, name)
                    ?.setText(R.id.tv_family_item_phone, item.mobilePhone)
                    ?.setVisible(R.id.tv_family_manager, item.isFamilyManage == "1")
                    ?.setVisible(R.id.tv_family_item_state, item.isEscort == "1") //设置家长状态
                    ?.setVisible(R.id.iv_relation_edit, isManager)
            // The stored user id picks out the signed-in user's own row, which the face-upload and
            // delete rules below both use.
            val userId = PreferencesUtil.getString("USERID")
            //判断是否显示人脸上传按钮
            viewHolder?.setVisible(R.id.tv_family_item_set_face, item.userID == userId && item.isEscort == "1")
                    ?.setVisible(R.id.tv_family_item_set_status, isManager)

            // A manager sees delete on every row except their own, so a manager cannot delete
            // themselves from here.
            if (isManager && userId != item.userID) {
                viewHolder?.setVisible(R.id.tv_family_item_delete, true)
            } else {
                viewHolder?.setVisible(R.id.tv_family_item_delete, false)
            }
            // The status button's label follows isEscort, and its click passes the same isEscort
            // value, so the listener knows whether to set or remove the status.
            if (item.isEscort == "1") {
                viewHolder?.setText(R.id.tv_family_item_set_status, mContext.getString(R.string.str_family_delete_status))
            } else {
                viewHolder?.setText(R.id.tv_family_item_set_status, mContext.getString(R.string.str_family_set_status))
            }
            //监听器
            viewHolder
                    ?.setOnClickListener(R.id.iv_relation_edit, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mListener?.changeRelation(item)
                        }
                    })
                    ?.setOnClickListener(R.id.tv_family_item_set_face, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mListener?.uploadFace(item)
                        }
                    })
                    ?.setOnClickListener(R.id.tv_family_item_set_status, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mListener?.setManager(item.isEscort == "1", item)
                        }
                    })?.setOnClickListener(R.id.tv_family_item_delete, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mListener?.deleteFamily(item)
                        }
                    })
        }
    }

    override fun itemLayoutId(): Int {
        return R.layout.item_family_manage
    }

    fun setManager(isManager: Boolean) {
        this.isManager = isManager
    }
}
