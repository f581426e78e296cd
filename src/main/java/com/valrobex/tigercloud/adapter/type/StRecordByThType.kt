/*
 * Binds one card-swipe record into item_record_detail_teacher_st, accepting RvCommonEntity items
 * of either the teacher-views-student type or the teacher type. convert reads direction, swipe
 * time, status and image URL from whichever of the two record classes the data is. It labels the
 * row as an entry or exit swipe and colors the time red unless status is 1. It then loads the
 * photo, and tapping the photo opens ScanImageActivity on the same URL.
 */
package com.valrobex.tigercloud.adapter.type

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.rv.ItemViewDelegate
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.RecordMsg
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
     * Binds one swipe record: type 0 a student's (RecordMsg) that a teacher views, type 1 the
     * teacher's own (TeacherRecordInfo).
     */
    private var mContext: Context? = context

    override fun isForViewType(item: RvCommonEntity?, position: Int): Boolean {
        return item != null && (item.type == Constants.P_RECORD_TEACHER_STUDENT || item.type == Constants.P_RECORD_TEACHER)
    }

    override fun convert(holder: ViewHolder?, t: RvCommonEntity?, position: Int) {
        // Both safe casts run. If the data is a TeacherRecordInfo, its fields are used; otherwise
        // the !! on st throws when the data is neither class.
        val record = t!!.data as? TeacherRecordInfo
        val st = t.data as? RecordMsg
        val inOrOut = record?.inOrOut ?: st!!.inOrOut
        val waTime = record?.waTime ?: st!!.waTime
        val status = record?.status ?: st!!.status
        // Only imgUrl uses a safe call, so it may end up null instead of throwing.
        val imgUrl = record?.imgUrl ?: st?.imgURL
        // The whole record is serialized with Gson and passed to L.json on every bind.
        val json = Gson().toJson(t.data)
        L.json(json)
        // Only the exact string IN gives the entry label; OUT, null or anything else shows the
        // exit label.
        if (inOrOut == "IN") {
            holder?.setText(R.id.tv_record_detail_name, "进校打卡")
        } else {
            holder?.setText(R.id.tv_record_detail_name, "出校打卡")
        }
        holder?.setText(
            R.id.tv_record_detail_time, "刷卡时间：" + TimeUtils.getTimeByTimestamp(
                TimeUtils.TIME_FORMAT,
                waTime
            )
        )
        holder?.setVisible(R.id.tv_record_detail_card, false)
        // For example, a status of 1 sets both lines to color_black_6, while 0 or 2 turns them
        // red.
        if (status != 1) {
            holder?.setTextColor(R.id.tv_record_detail_card, ContextCompat.getColor(mContext!!, R.color.color_red))
            holder?.setTextColor(R.id.tv_record_detail_time, ContextCompat.getColor(mContext!!, R.color.color_red))
        } else {
            holder?.setTextColor(R.id.tv_record_detail_card, ContextCompat.getColor(mContext!!, R.color.color_black_6))
            holder?.setTextColor(R.id.tv_record_detail_time, ContextCompat.getColor(mContext!!, R.color.color_black_6))
        }
        val iv_avatar = holder?.getView<ImageView>(R.id.iv_record_detail_avatar)
        // A null imgUrl shows the default image, and ends any load a recycled row still has running.
        GlideUtils.loadNormalImage(
            imgUrl,
            iv_avatar!!,
            R.drawable.img_avatar_default
        )
        // The listener captures this bind's imgUrl, which may be null.
        holder?.setOnClickListener(R.id.iv_record_detail_avatar) {
            val intent = Intent(mContext, ScanImageActivity::class.java)
            intent.putExtra(ScanImageActivity.IMAGEURL, imgUrl)
            mContext!!.startActivity(intent)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_record_detail_teacher_st
    }
}
