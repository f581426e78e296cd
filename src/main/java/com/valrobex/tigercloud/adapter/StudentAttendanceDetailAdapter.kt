/*
 * Fills each row of a student's attendance list and lets a parent report a problem with a record.
 * For each record, convert shows the time, the card number and a direction label, and picks
 * colours from the status and the temperature. Tapping a photo opens ScanImageActivity. The
 * feedback link calls showFeedback, which opens a dialog whose radio choice is stored in
 * feedbackType. Commit passes that type, the typed text and the row to setFeedbackData. That
 * method looks up the stored student in the local database on an IO thread, builds a parameter map
 * on the main thread and hands it to FeedbackListener.photoFeedback.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.StudentAttendance
import com.valrobex.tigercloud.db.AppDatabaseHelper
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * currentTime is placed in front of every row's time, mFragmentManager hosts the feedback dialog,
 * and feedbackListener receives the finished parameter map.
 */
class StudentAttendanceDetailAdapter
    (context: Context, currentTime: String, private val  mFragmentManager:FragmentManager, feedbackListener: FeedbackListener)
        :CommonAdapter<StudentAttendance.AttendanceInfo>(context) {
    private var mAttendanceInfo:StudentAttendance.AttendanceInfo? = null
    // Shared by every dialog this adapter opens: the radio group writes it and the commit button
    // reads it when it sends.
    var feedbackType:String = "1"
    val TYPE_QUESTION1 = "1"
    val TYPE_QUESTION2 = "2"
    val TYPE_QUESTION3 = "3"
    // Joined to each record's waTime with one space, so a waTime of "08:15:00" is shown as mDay
    // followed by " 08:15:00".
    private var mDay: String = currentTime
    private var mFeedbackListener: FeedbackListener? = feedbackListener


    override fun itemLayoutId(): Int {
        return R.layout.item_student_attendance_detail
    }

    // A single Intent is built once and reused for every row. Each photo tap overwrites the
    // IMAGEURL extra just before starting, so the viewer gets the URL of the row that was tapped.
    val mIntent: Intent = Intent(mContext, ScanImageActivity::class.java)

    // Rows are recycled, so every branch sets the temperature visibility and the photo click
    // handler again. A null item shows a dashed time and no temperature.
    override fun convert(viewHolder: ViewHolder?, item: StudentAttendance.AttendanceInfo?, position: Int) {
        val  pic : ImageView? = viewHolder?.getView<ImageView>(R.id.iv_record_image)

        if (item != null) {
            this.mAttendanceInfo =  item
            viewHolder?.setText(R.id.tv_record_time, "${mDay} ${item.waTime}")
            viewHolder?.setText(R.id.tv_record_card_num, "刷卡卡号：${item.cardHexCode}")
            // Two fields choose the label. type "1" uses the in-school or out-of-school strings,
            // and any other type uses the get-on or get-off vehicle strings. Any inOrOut other
            // than "IN", null included, counts as out. For example, type "2" with "OUT" gives the
            // get-off-vehicle text.
            var inOut = if (item.inOrOut == "IN") mContext.getString(R.string.str_in_school) else mContext.getString(R.string.str_out_school)
            var busInOut = if (item.inOrOut == "IN") mContext.getString(R.string.str_get_on_car) else mContext.getString(R.string.str_get_off_car)
            viewHolder?.setText(R.id.tv_record_status, if (item.type == "1") inOut else busInOut)
            viewHolder?.setOnClickListener(R.id.tv_feedback_image,{ showFeedback(item) })
            // Any status other than "1", null included, turns the time red.
            if (item.status != "1"){
                viewHolder?.setTextColor(R.id.tv_record_time, ContextCompat.getColor(mContext,R.color.color_red_4e))
            } else {
                viewHolder?.setTextColor(R.id.tv_record_time, ContextCompat.getColor(mContext,R.color.color_black))
            }

            // The safe call with == true treats a null existTemperature like any value other than
            // "1" and hides the temperature block.
            if (item.existTemperature?.equals("1") == true) {
                viewHolder?.setVisible(R.id.rl_temperature, true)
                viewHolder?.setText(R.id.tv_temperature_state, item.temperatureStatus)
                viewHolder?.setText(R.id.tv_temperature_value, item.temperature.toString())
                //判断体温正常异常
                if (mContext.getString(R.string.str_normal_temperature) == item.temperatureStatus) {
                    viewHolder?.setBackgroundColor(R.id.tv_temperature_state, ContextCompat.getColor(mContext, R.color.color_blue_fa))
                    viewHolder?.setTextColor(R.id.tv_temperature_state, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                    viewHolder?.setTextColor(R.id.tv_temperature_value, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                    viewHolder?.setTextColor(R.id.tv_temperature_mark, ContextCompat.getColor(mContext, R.color.color_blue_f3))
                } else {
                    viewHolder?.setBackgroundColor(R.id.tv_temperature_state, ContextCompat.getColor(mContext, R.color.color_red_80))
                    viewHolder?.setTextColor(R.id.tv_temperature_state, ContextCompat.getColor(mContext, R.color.color_red_58))
                    viewHolder?.setTextColor(R.id.tv_temperature_value, ContextCompat.getColor(mContext, R.color.color_red_58))
                    viewHolder?.setTextColor(R.id.tv_temperature_mark, ContextCompat.getColor(mContext, R.color.color_red_58))
                }
            } else {
                viewHolder?.setVisible(R.id.rl_temperature, false)
            }
            //图片显示
            if (item.imgUrl != null)  {
                    GlideUtils.loadNormalImage(item.imgUrl,pic!!,R.drawable.img_avatar_default)
                    pic.setOnClickListener {
                        mIntent.putExtra(ScanImageActivity.IMAGEURL,item.imgUrl)
                        mContext.startActivity(mIntent)

                    }

            } else {
                // With no URL the default avatar is loaded, and a tap only shows a toast.
                if (pic != null) GlideUtils.loadNormalImage(null, pic, R.drawable.img_avatar_default)
                pic?.setOnClickListener {
                    ToastUtils.makeShortToast("没有图片")
                }

            }

        } else {
            viewHolder?.setVisible(R.id.rl_temperature, false)
            viewHolder?.setText(R.id.tv_record_time, "--:--:--")
            pic?.setOnClickListener {
                ToastUtils.makeShortToast("没有图片")
            }
        }
    }

    // The dialog cannot be closed by tapping outside it, so it closes only through the commit or
    // cancel button.
    private fun showFeedback(item: StudentAttendance.AttendanceInfo) {
        CommonDialog.newInstance().setLayoutId(R.layout.dialog_photot_feedback)
                .setConvertListener(object :ViewConvertListener{
                    override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment) {
                        val et = holder?.getView<EditText>(R.id.et_photo_feedback)
                        // Each new dialog starts feedbackType at "1", matching the default
                        // selected option.
                        feedbackType = TYPE_QUESTION1
                        // Only the third option shows the free-text field. Text typed before
                        // switching back to option one or two stays in the hidden field and is
                        // still read at commit.
                        holder?.setOnCheckedChangeListener(R.id.rg_photo_feedback,RadioGroup.OnCheckedChangeListener { _, id ->
                            when (id) {
                                R.id.rb_feedback_question1 -> {
                                    feedbackType = TYPE_QUESTION1
                                    et!!.visibility = View.GONE
                                }
                                R.id.rb_feedback_question2 -> {
                                    feedbackType = TYPE_QUESTION2
                                    et!!.visibility = View.GONE
                                }
                                R.id.rb_feedback_question3 -> {
                                    feedbackType = TYPE_QUESTION3
                                    et!!.visibility = View.VISIBLE
                                }
                            }
                        })

                        holder?.setOnClickListener(R.id.btn_dialog_commit, {
                            // The dialog is dismissed before sending starts, so it closes whether
                            // or not the lookup and the listener call succeed.
                            fragment.dismiss()
                            var feedbackDetail = et?.text.toString().trim()
                            setFeedbackData(feedbackType,feedbackDetail,item)
                        })
                        holder?.setOnClickListener(R.id.btn_dialog_cancel, { fragment.dismiss()})
                    }

                })
                .setDimAmout(0.4f)
                .setOutCancel(false)
                .setMargin(50)
                .show(mFragmentManager)
    }

    // Does nothing when no STUDENT_ID is stored. The stored ID is parsed with toInt before the
    // query, so it must be numeric.
    fun setFeedbackData(
        feedbackType: String,
        detail: String,
        item: StudentAttendance.AttendanceInfo,
    ) {
        var studentId = PreferencesUtil.getString("STUDENT_ID")
        if (!TextUtils.isEmpty(studentId)){
            // The query runs on the IO scheduler and its result is delivered on the main thread. A
            // failure is only logged, and the listener is not called.
            val disposable = AppDatabaseHelper.getInstance(mContext).appDatabase.studentDao.findByStudentId(studentId.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it ->
                        val param = mutableMapOf<String,String>()
                        // The device and direction are those of the tapped row.
                        param["userPhone"] = PreferencesUtil.getString("USERNAME")
                        param["deviceSN"] = item.deviceSN
                        param["inOrOut"] = item.inOrOut
                        param["feedbackType"] = feedbackType
                        param["userType"] = "3"
                        // The target comes from the stored student ID, not from the tapped row.
                        param["targerId"] = studentId
                        param["userName"] = it.studentName!!
                        // School, class and detail are joined with spaces. With school "A", class
                        // "B" and an empty detail, the result is "A B  ".
                        param["remark"] = "${it.schoolName} ${it.className}  $detail"
                        mFeedbackListener?.photoFeedback(param)
                    },
                    {error -> Log.e("DetailAdapter",error.message.toString())}
                )
            disposable.isDisposed
        }
    }

    // Implemented by the host, which gets the complete parameter map once the student lookup
    // succeeds.
    interface FeedbackListener{
        fun photoFeedback(map: Map<String, String>)
    }

}
