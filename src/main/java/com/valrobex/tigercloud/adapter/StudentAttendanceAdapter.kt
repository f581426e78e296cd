/*
 * Renders one row per StudentAttendance.Detail with the day's date, a link to the attendance
 * detail screen, and separate arrival and departure panels. convert splits the day's
 * attendanceInfo records into "IN" and non-"IN" groups and keeps the latest time in each group. It
 * then fills or hides each panel with its time, its status label, an optional temperature block
 * coloured by status, and a photo. Photos open in ScanImageActivity through the single Intent held
 * in mIntent, and each click rewrites that Intent's image URL extra just before starting it.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.fragment.AttendanceDetailFragment
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 * 幼儿考勤列表
 */
class StudentAttendanceAdapter(context: Context) : CommonAdapter<StudentAttendance.Detail>(context) {
    /**
     * One Intent is shared by every row. Each photo click puts its own URL under
     * ScanImageActivity.IMAGEURL before starting it, so the activity receives the value from the
     * latest click.
     */
    val mIntent = Intent(mContext, ScanImageActivity::class.java)

    override fun convert(viewHolder: ViewHolder?, item: StudentAttendance.Detail?, position: Int) {
        val ivRecordInImage = viewHolder?.getView<ImageView>(R.id.iv_record_in_image)// 入校照片
        val ivRecordOutImage = viewHolder?.getView<ImageView>(R.id.iv_record_out_image)// 离校照片
        if (item != null) {
            viewHolder?.setText(R.id.tv_record_item_time, item.waCurrentDate)//打卡日期
            // Opens CommonFragmentActivity switched to AttendanceDetailFragment for this row's
            // date.
            viewHolder?.setOnClickListener(R.id.tv_record_detail) {
                // 跳转考勤详情
                val intent = Intent(mContext,CommonFragmentActivity::class.java)
                intent.putExtra(CommonFragmentActivity.SWITCH_TAG,AttendanceDetailFragment.TAG)
                intent.putExtra("SELECT_DAY",item.waCurrentDate)
                // The user and student IDs are read from PreferencesUtil when the link is clicked,
                // not when the row is bound, so they reflect whatever is stored at that moment.
                intent.putExtra("SELECT_USERID",PreferencesUtil.getString("USERID"))
                intent.putExtra("SELECT_STUDENTID",PreferencesUtil.getString("STUDENT_ID"))
                mContext.startActivity(intent)
            }
            // 初始化入校信息和离校信息
            var inItem: StudentAttendance.AttendanceInfo? = null
            // Each stays null when no record of that kind exists, and that null later hides the
            // matching panel.
            var outItem: StudentAttendance.AttendanceInfo? = null
            // 将入校信息和离校信息分开，各取最晚的一条打卡记录
            for (attendanceInfo in item.attendanceInfo) {
                // Only the exact string "IN" counts as arrival. Any other inOrOut value, null
                // included, is treated as departure.
                if (attendanceInfo.inOrOut == "IN") {
                    if (inItem == null) {
                        inItem = attendanceInfo
                    } else {
                        // 入校的取最晚的一条打卡记录
                        val itemT = TimeUtils.getTimestamp(TimeUtils.FORMAT_HH_MM_SS, inItem.waTime)
                        val attendanceInfoT = TimeUtils.getTimestamp(TimeUtils.FORMAT_HH_MM_SS, attendanceInfo.waTime)
                        // The comparison is strictly greater, so when two records share a time,
                        // the one met first in the list is kept.
                        if (attendanceInfoT > itemT) {
                            inItem = attendanceInfo// 晚一点打卡的记录覆盖早一点的记录
                        }
                    }
                } else {
                    if (outItem == null) {
                        outItem = attendanceInfo
                    } else {
                        // 离校的取最晚的一条打卡记录
                        val itemT = TimeUtils.getTimestamp(TimeUtils.FORMAT_HH_MM_SS, outItem.waTime)
                        val attendanceInfoT = TimeUtils.getTimestamp(TimeUtils.FORMAT_HH_MM_SS, attendanceInfo.waTime)
                        if (attendanceInfoT > itemT) {
                            outItem = attendanceInfo// 晚一点打卡的记录覆盖早一点的记录
                        }
                    }
                }
            }
            // 入校信息
            if (inItem != null) {
                // Visibility is set in both branches because row views are reused. Without the
                // hide below, a day with no arrival would show an earlier row's arrival data.
                viewHolder?.setVisible(R.id.rl_record_in, true)
                viewHolder?.setText(R.id.tv_record_in_time, inItem.waTime)// 入校时间
                // A type of "1" gets the str_in_school label. Every other value, null included,
                // gets str_get_on_car.
                viewHolder?.setText(R.id.tv_record_in_status, if (inItem.type == "1") mContext.getString(R.string.str_in_school) else mContext.getString(R.string.str_get_on_car))//状态：“入校”、“上车”
                // The temperature block is shown only when existTemperature is exactly "1". It is
                // hidden otherwise, for the same view-reuse reason.
                if (inItem.existTemperature == "1") {// 是否测量体温，1为是
                    viewHolder?.setVisible(R.id.rl_in_temperature, true)
                    viewHolder?.setText(R.id.tv_in_temperature_state, inItem.temperatureStatus)
                    viewHolder?.setText(R.id.tv_in_temperature_value, inItem.temperature.toString())
                    // Blue styling applies only when temperatureStatus equals the text of
                    // str_normal_temperature. Any other status, including null, gets the red
                    // colours on the state label, the value and the mark.
                    if (mContext.getString(R.string.str_normal_temperature) == inItem.temperatureStatus) {//正常、不正常的样式判断
                        viewHolder?.setBackgroundColor(R.id.tv_in_temperature_state, ContextCompat.getColor(mContext, R.color.color_blue_fa))
                        viewHolder?.setTextColor(R.id.tv_in_temperature_state, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                        viewHolder?.setTextColor(R.id.tv_in_temperature_value, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                        viewHolder?.setTextColor(R.id.tv_in_temperature_mark, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                    } else {
                        viewHolder?.setBackgroundColor(R.id.tv_in_temperature_state, ContextCompat.getColor(mContext, R.color.color_red_80))
                        viewHolder?.setTextColor(R.id.tv_in_temperature_state, ContextCompat.getColor(mContext, R.color.color_red_58))
                        viewHolder?.setTextColor(R.id.tv_in_temperature_value, ContextCompat.getColor(mContext, R.color.color_red_58))
                        viewHolder?.setTextColor(R.id.tv_in_temperature_mark, ContextCompat.getColor(mContext, R.color.color_red_58))
                    }
                } else {
                    viewHolder?.setVisible(R.id.rl_in_temperature, false)
                }

                // With a URL, the photo is loaded through GlideUtils.loadNormalImage with
                // img_avatar_default, and a tap opens the image full size. With no URL, the same
                // call gets null, and a tap only shows a toast.
                if (inItem.imgUrl != null) {
                    // 点击图片放大以查看
                    GlideUtils.loadNormalImage(inItem.imgUrl, ivRecordInImage!!, R.drawable.img_avatar_default)
                    // The click listener is replaced on every bind, so a reused view never opens
                    // the image of a previously bound row.
                    ivRecordInImage.setOnClickListener {
                        mIntent.putExtra(ScanImageActivity.IMAGEURL, inItem.imgUrl)
                        mContext.startActivity(mIntent)
                    }
                } else if (ivRecordInImage != null) {
                    GlideUtils.loadNormalImage(null, ivRecordInImage, R.drawable.img_avatar_default)
                    ivRecordInImage.setOnClickListener {
                        Log.i("asdasdasd", "没有图片")
                        ToastUtils.makeShortToast("没有图片")
                    }
                }
            } else {
                viewHolder?.setVisible(R.id.rl_record_in, false)
            }

            // 离校信息
            if (outItem != null) {
                // The departure panel mirrors the arrival panel. It uses str_out_school for type
                // "1" and str_get_off_car otherwise, with the same temperature and photo rules.
                viewHolder?.setVisible(R.id.rl_record_out, true)
                viewHolder?.setText(R.id.tv_record_out_time, outItem.waTime)// 离校时间
                viewHolder?.setText(R.id.tv_record_out_status, if (outItem.type == "1") mContext.getString(R.string.str_out_school) else mContext.getString(R.string.str_get_off_car))//状态：“离校”、“下车”
                if (outItem.existTemperature == "1") {// 是否测量体温，1为是
                    viewHolder?.setVisible(R.id.rl_out_temperature, true)
                    viewHolder?.setText(R.id.tv_out_temperature_state, outItem.temperatureStatus)
                    viewHolder?.setText(R.id.tv_out_temperature_value, outItem.temperature.toString())
                    if (mContext.getString(R.string.str_normal_temperature) == outItem.temperatureStatus) {//正常、不正常的样式判断
                        viewHolder?.setBackgroundColor(R.id.tv_out_temperature_state, ContextCompat.getColor(mContext, R.color.color_blue_fa))
                        viewHolder?.setTextColor(R.id.tv_out_temperature_state, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                        viewHolder?.setTextColor(R.id.tv_out_temperature_value, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                        viewHolder?.setTextColor(R.id.tv_out_temperature_mark, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                    } else {
                        viewHolder?.setBackgroundColor(R.id.tv_out_temperature_state, ContextCompat.getColor(mContext, R.color.color_red_80))
                        viewHolder?.setTextColor(R.id.tv_out_temperature_state, ContextCompat.getColor(mContext, R.color.color_red_58))
                        viewHolder?.setTextColor(R.id.tv_out_temperature_value, ContextCompat.getColor(mContext, R.color.color_red_58))
                        viewHolder?.setTextColor(R.id.tv_out_temperature_mark, ContextCompat.getColor(mContext, R.color.color_red_58))
                    }
                } else {
                    viewHolder?.setVisible(R.id.rl_out_temperature, false)
                }
                if (outItem.imgUrl != null) {
                    // 点击图片放大以查看
                    GlideUtils.loadNormalImage(outItem.imgUrl, ivRecordOutImage!!, R.drawable.img_avatar_default)
                    ivRecordOutImage.setOnClickListener {
                        mIntent.putExtra(ScanImageActivity.IMAGEURL, outItem.imgUrl)
                        mContext.startActivity(mIntent)
                    }
                } else if (ivRecordOutImage != null) {
                    GlideUtils.loadNormalImage(null, ivRecordOutImage, R.drawable.img_avatar_default)
                    ivRecordOutImage.setOnClickListener {
                        ToastUtils.makeShortToast("没有图片")
                    }
                }
            } else {
                viewHolder?.setVisible(R.id.rl_record_out, false)
            }
        }
    }
    override fun itemLayoutId(): Int {
        return R.layout.item_student_attendance
    }
}
