/*
 * Binds one teacher attendance day per row: the date, a link that opens RecordDetailActivity for
 * that date, and separate school-in and school-out sections. Each section's data is made by
 * turning the item's in or out field into JSON with Gson and parsing it into TeacherRecordInDetail
 * or TeacherRecordOutDetail. A section is shown only when that JSON is longer than five
 * characters. In a shown section, the status picks red or normal text colours, a photo tap opens
 * ScanImageActivity through one shared Intent, or shows a toast when there is no photo, and the
 * timestamp is shown as hours, minutes and seconds.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.activity.RecordDetailActivity
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.TeacherRecord
import com.valrobex.tigercloud.bean.TeacherRecordInDetail
import com.valrobex.tigercloud.bean.TeacherRecordOutDetail
import com.valrobex.tigercloud.utils.TimeUtils
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.glide.GlideUtils

class TeacherRecordAdapter(context: Context) : CommonAdapterListView<TeacherRecord.Attendance>(context) {


    /**
     * One Intent is shared by all rows; each photo tap overwrites its IMAGEURL extra just before
     * starting the activity, so the activity receives the URL of the photo tapped. mContext is
     * read here, after the base constructor has run.
     */
    val mIntent = Intent(mContext, ScanImageActivity::class.java)

    override fun convert(viewHolder: ViewHolderListView?, item: TeacherRecord.Attendance?, position: Int) {
        var imageViewIn: ImageView? = null
        var imageViewOut: ImageView? = null
        if (viewHolder != null) {
            imageViewIn = viewHolder.getView(R.id.iv_record_in_image) as ImageView
        }
        if (viewHolder != null) {
            imageViewOut = viewHolder.getView(R.id.iv_record_out_image) as ImageView
        }
        // A new Intent is made per bind, and its extras are set only when the detail link is
        // clicked.
        val detailIntent = Intent(mContext, RecordDetailActivity::class.java)
        viewHolder?.setText(R.id.tv_record_item_time, item?.waCurrentDate)
        //查看更多详情
        val inDetailsStr = Gson().toJson(item?.`in`)
        val outDetailsStr = Gson().toJson(item?.out)
        // These are vars captured by the listeners below; they are assigned before any click can
        // run.
        var inDetail: TeacherRecordInDetail? = null
        var outDetail: TeacherRecordOutDetail? = null
        viewHolder?.setOnClickListener(R.id.tv_record_detail, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The detail screen gets the teacher record type and this row's date, which it
                // uses to find the record.
                detailIntent.putExtra(Constants.TYPE_RECORD_DETAIL, Constants.P_RECORD_TEACHER)
                detailIntent.putExtra(RecordDetailActivity.TIME, item?.waCurrentDate)
                mContext.startActivity(detailIntent)
            }
        })
        // Gson writes a null field as "null" (4 characters) and an object with no fields as "{}"
        // (2 characters), so both are skipped and the section stays hidden; an object with one
        // field, such as {"a":1} (7 characters), is parsed.
        if ((inDetailsStr != null) && (
                        inDetailsStr.length > 5)) {
            inDetail = Gson().fromJson(inDetailsStr, TeacherRecordInDetail::class.java)
        }
        if ((outDetailsStr != null) && (
                        outDetailsStr.length > 5)) {
            outDetail = Gson().fromJson(outDetailsStr, TeacherRecordOutDetail::class.java)
        }


        // Default labels are set before the sections are filled, so the text is there even when a
        // section stays hidden.
        viewHolder?.setText(R.id.tv_record_in_status, "进校打卡")
        viewHolder?.setText(R.id.tv_record_out_status, "出校打卡")
        //进校记录
        if (inDetail != null) {
            if ("1" == inDetail?.inType) {
                viewHolder?.setText(R.id.tv_record_in_status, "进校打卡")
            } else {
                viewHolder?.setText(R.id.tv_record_in_status, "进校打卡")
            }
            // Any inStatus other than "1", including null, turns time and device red; "1" sets the
            // normal colours. Both branches set colours, so recycled rows are reset.
            if ("1" != inDetail?.inStatus) {
                viewHolder?.setTextColor(R.id.tv_record_in_time, ContextCompat.getColor(mContext, R.color.color_red_4e))
                viewHolder?.setTextColor(R.id.tv_record_in_device, ContextCompat.getColor(mContext, R.color.color_red_4e))
            } else {
                viewHolder?.setTextColor(R.id.tv_record_in_time, ContextCompat.getColor(mContext, R.color.color_black_6))
                viewHolder?.setTextColor(R.id.tv_record_in_device, ContextCompat.getColor(mContext, R.color.color_999))
            }
            // The image and its click listener are replaced on every bind, so a recycled row never
            // opens the previous record's photo.
            if (inDetail?.inImgURL != null) {
                GlideUtils.loadNormalImage(inDetail?.inImgURL, imageViewIn!!, R.drawable.img_avatar_default)
                imageViewIn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mIntent.putExtra(ScanImageActivity.IMAGEURL, inDetail?.inImgURL)
                        mContext.startActivity(mIntent)
                    }
                })
            } else {
                if (imageViewIn != null) {
                    // A null URL is loaded with the default avatar, so the photo view shows the
                    // default image while a tap shows a toast.
                    GlideUtils.loadNormalImage(null, imageViewIn, R.drawable.img_avatar_default)
                    imageViewIn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            ToastUtils.makeShortToast("没有图片")

                        }
                    })
                }
            }
            // inWaTime must be non-null, or binding throws.
            viewHolder?.setText(R.id.tv_record_in_time, TimeUtils.getTimeByTimestamp(TimeUtils.FORMAT_HH_MM_SS, inDetail?.inWaTime!!))
            viewHolder?.setText(R.id.tv_record_in_device, inDetail?.inDeviceName)
            // The in section is visible only when a detail was parsed, and hidden otherwise, so an
            // empty record on a recycled row shows nothing stale.
            viewHolder?.setVisible(R.id.con_in, true)
        } else {
            viewHolder?.setVisible(R.id.con_in, false)
        }
        //出校记录
        if (outDetail != null) {
            // The out section mirrors the in section step for step, using the out fields and
            // views.
            if ("1" == outDetail?.outType) {
                viewHolder?.setText(R.id.tv_record_out_status, "出校打卡")
            } else {
                viewHolder?.setText(R.id.tv_record_out_status, "出校打卡")
            }
            // As with the in section, any outStatus other than "1", null included, makes time and
            // device red.
            if ("1" != outDetail?.outStatus) {
                viewHolder?.setTextColor(R.id.tv_record_out_time, ContextCompat.getColor(mContext, R.color.color_red_4e))
                viewHolder?.setTextColor(R.id.tv_record_out_device, ContextCompat.getColor(mContext, R.color.color_red_4e))
            } else {
                viewHolder?.setTextColor(R.id.tv_record_out_time, ContextCompat.getColor(mContext, R.color.color_black_6))
                viewHolder?.setTextColor(R.id.tv_record_out_device, ContextCompat.getColor(mContext, R.color.color_999))
            }
            // A tap opens the shared viewer Intent with this out photo's URL; without a URL the
            // default avatar loads and a tap shows a toast.
            if (outDetail?.outImgURL != null) {
                GlideUtils.loadNormalImage(outDetail?.outImgURL, imageViewOut!!, R.drawable.img_avatar_default)
                imageViewOut.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mIntent.putExtra(ScanImageActivity.IMAGEURL, outDetail?.outImgURL)
                        mContext.startActivity(mIntent)
                    }
                })
            } else {
                if (imageViewOut != null) {
                    GlideUtils.loadNormalImage(null, imageViewOut, R.drawable.img_avatar_default)
                    imageViewOut.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            ToastUtils.makeShortToast("没有图片")
                        }
                    })
                }
            }
            // outWaTime must be non-null, or binding throws; it is shown as hours, minutes and
            // seconds.
            viewHolder?.setText(R.id.tv_record_out_time, TimeUtils.getTimeByTimestamp(TimeUtils.FORMAT_HH_MM_SS, outDetail?.outWaTime!!))
            viewHolder?.setText(R.id.tv_record_out_device, outDetail?.outDeviceName)
            viewHolder?.setVisible(R.id.con_out, true)
        } else {
            // Hiding con_out when no out detail was parsed clears any section left from a recycled
            // row.
            viewHolder?.setVisible(R.id.con_out, false)
        }
    }

    /**
     * item_record must contain both sections' views and the detail link used in convert.
     */
    override fun itemLayoutId(): Int {
        return R.layout.item_record
    }
}
