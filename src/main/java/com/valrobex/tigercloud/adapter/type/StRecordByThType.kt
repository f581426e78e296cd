package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.RvCommonEntity
import com.valrobex.tigercloud.bean.TeacherRecordInfo
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.utils.log.L

/**
 * @Desc: 老师查看单个学生刷卡记录的类型
 */
class StRecordByThType(context: Context) : ItemViewDelegate<RvCommonEntity> {
    /**
     * Binds one swipe record that a teacher views for a single student, used for items whose type
     * is 1.
     */
    private var mContext: Context? = context

    override fun isForViewType(item: RvCommonEntity?, position: Int): Boolean {
        return item != null && item.type == 1
    }

    override fun convert(holder: ViewHolder?, t: RvCommonEntity?, position: Int) {
        val record: TeacherRecordInfo = t!!.data as TeacherRecordInfo
        // The whole record is serialised to JSON and logged on every bind.
        val json = Gson().toJson(record)
        L.json(json)
        // Only the exact string "IN" shows the entry label; null, lowercase or any other value
        // shows the exit label.
        if (record.inOrOut == "IN") {
            holder?.setText(R.id.tv_record_detail_name, "进校打卡")
        } else {
            holder?.setText(R.id.tv_record_detail_name, "出校打卡")
        }
        holder?.setText(
            R.id.tv_record_detail_time, "刷卡时间：" + TimeUtils.getTimeByTimestamp(
                TimeUtils.TIME_FORMAT,
                record.waTime
            )
        )
        // The card line stays hidden here, although its colour is still set below.
        holder?.setVisible(R.id.tv_record_detail_card, false)
        // Any status other than 1 turns the card and time lines red.
        if (record.status != 1) {
            holder?.setTextColor(R.id.tv_record_detail_card, R.color.color_red)
            holder?.setTextColor(R.id.tv_record_detail_time, R.color.color_red)
        }
        val iv_avatar = holder?.getView<ImageView>(R.id.iv_record_detail_avatar)
        // No image load starts when imgUrl is null.
        if (record.imgUrl != null) {
            GlideUtils.loadNormalImage(
                record.imgUrl!!,
                iv_avatar!!,
                R.drawable.img_avatar_default
            )
        }
        // A tap opens ScanImageActivity even when imgUrl is null; the IMAGEURL extra is then null.
        holder?.setOnClickListener(R.id.iv_record_detail_avatar) {
            val intent = Intent(mContext, ScanImageActivity::class.java)
            intent.putExtra(ScanImageActivity.IMAGEURL, record.imgUrl)
            mContext!!.startActivity(intent)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_record_detail_teacher_st
    }
}
