/*
 * Binds a homework announcement on the main feed into item_main_work for items of type
 * Constants.P_HOMEWORK_LIST, whose data must be a HomewordIndex.X. convert picks one of two image
 * loads depending on imgURL. It fills teacher, time, source, class and school, plus a sentence
 * naming the homework. A tap on item_content opens CommonFragmentActivity on the homework screen.
 * Besides the fragment tag, the homework id is the only item detail put into the intent.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.HomewordIndex
import com.valrobex.tigercloud.bean.MainEntity
import com.valrobex.tigercloud.fragment.HomeworkFragment
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 * @Desc: 主页作业

 */
class HomeworkType(context: Context) : ItemViewDelegate<MainEntity> {
    private var mContext: Context = context

    override fun isForViewType(item: MainEntity?, position: Int): Boolean {
        return item != null && item.type == Constants.P_HOMEWORK_LIST

    }

    override fun convert(holder: ViewHolder?, t: MainEntity?, position: Int) {
        // The !! and the cast throw when t is null or when it holds another data type.
        val x: HomewordIndex.X = t!!.data as HomewordIndex.X
        val ivHead = holder?.getView<ImageView>(R.id.iv_item_head)
        // The load runs only for a non-null URL; the view must then exist, or the !! throws. A null
        // URL shows the default image as it is, and ends any load a recycled row still has running.
        if (x.imgURL != null) {
            GlideUtils.loadNormalCircleImage(x.imgURL!!, ivHead!!, R.drawable.img_item_default)
        } else {
            GlideUtils.loadNormalImage(null, ivHead!!, R.drawable.img_item_default)
        }
        holder?.setText(R.id.tv_item_name, x.teacherName)
        holder?.setText(R.id.tv_item_time, x.strCreateDate)
        // Concatenation turns a null teacherTitle into the text null after the prefix.
        holder?.setText(R.id.tv_item_from, "来自：" + x.teacherTitle)
        holder?.setText(R.id.tv_item_class, x.subtitle)
        // For a title Maths, the line reads 我布置了家庭作业《Maths》，快去完成吧！.
        holder?.setText(R.id.tv_item_homework_title, "我布置了家庭作业《" + x.title + "》，快去完成吧！")
        // tv_item_title shows the same strCreateDate as tv_item_time.
        holder?.setText(R.id.tv_item_title, x.strCreateDate)
        holder?.setText(R.id.tv_item_school, x.scName)

        // The listener captures this bind's x, so a recycled row opens the homework it currently
        // shows.
        holder?.setOnClickListener(R.id.item_content) {
            val intent = Intent()
            intent.setClass(mContext, CommonFragmentActivity::class.java)
            intent.putExtra(CommonFragmentActivity.SWITCH_TAG, HomeworkFragment.TAG)
            intent.putExtra(HomeworkFragment.HOMEWORKID, x.homeworkID)
            mContext.startActivity(intent)
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_main_work
    }
}
