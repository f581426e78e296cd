/*
 * Binds one attendance summary row per class in a list, built on CommonAdapterListView, which
 * takes the row layout from itemLayoutId and calls convert for each position. Each row shows three
 * blocks from one AllClassRecord: arrival (in, late, arrival rate), departure (out, not out,
 * departure rate) and leave (leave, absent, leave rate). Each label is built as text and handed to
 * Utils.setSpannableText with a colour. Taps on the three blocks go to the single AllClassListener
 * set through setOnAllClassListener, tagged with a Constants type so the receiver knows which
 * block was chosen.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.AllClassRecord
import com.valrobex.tigercloud.utils.Utils

class AllClassRecordAdapter(context: Context) : CommonAdapterListView<AllClassRecord>(context) {


    /**
     * Holds at most one receiver; while it is unset, taps on the blocks do nothing.
     */
    private var listener: AllClassListener? = null

    override fun convert(viewHolder: ViewHolderListView?, item: AllClassRecord?, position: Int) {
        // item is unwrapped with !!, so convert needs a non-null record at every position. The
        // name joins gradeName and className, and the student count gets the unit 人.
        viewHolder?.setText(R.id.tv_all_class_name,item!!.gradeName+item.className)
        viewHolder?.setText(R.id.tv_all_class_student_num,item!!.countStudent.toString()+"人")
        val tvArriveNum = viewHolder?.getView(R.id.tv_all_class_arrive_value) as TextView?
        val tvNoArriveNum = viewHolder?.getView(R.id.tv_all_class_no_arrive_value) as TextView?
        val tvArrivePercent = viewHolder?.getView(R.id.tv_all_class_arrive_percent_value) as TextView?

        val linArrive = viewHolder?.getView(R.id.lin_arrive) as LinearLayout?
        val linLeave = viewHolder?.getView(R.id.lin_leave) as LinearLayout?
        val linGone = viewHolder?.getView(R.id.lin_gone) as LinearLayout?
        val arrive: String = ("到校 ${item!!.countIn} 人")
        val late: String = ("迟到 ${item.countLate} 人")//迟到
        val arrivePercent: String = ("到校率 ${item.inRate} ")//到校率
        // Arrival is blue, late is red and the rate is black; the departure block repeats this
        // scheme, and the leave block uses color_blue_deep for its count.
        Utils.setSpannableText(tvArriveNum!!,R.color.color_blue_25,16,arrive)
        Utils.setSpannableText(tvNoArriveNum!!,R.color.color_red_4e,16,late)
        Utils.setSpannableText(tvArrivePercent!!,R.color.color_black,16,arrivePercent)



        val tvGoneNum = viewHolder?.getView(R.id.tv_all_class_gone_value) as TextView?
        val tvNoGoneNum = viewHolder?.getView(R.id.tv_all_class_no_gone_value) as TextView?
        val tvGonePercent = viewHolder?.getView(R.id.tv_all_class_gone_percent_value) as TextView?
        val arriveOut: String = ("离校 ${item.countOut} 人")
        val notLeft: String = ("未离 ${item.noOut} 人")//未离
        val arrivePercentOut: String = ("离校率 ${item.outRate} ")//离校率

        Utils.setSpannableText(tvGoneNum!!,R.color.color_blue_25,16,arriveOut)
        Utils.setSpannableText(tvNoGoneNum!!,R.color.color_red_4e,16,notLeft)
        Utils.setSpannableText(tvGonePercent!!,R.color.color_black,16,arrivePercentOut)

        val tvLeaveNum = viewHolder?.getView(R.id.tv_all_class_leave_value) as TextView?
        val tvLeavePercent = viewHolder?.getView(R.id.tv_all_class_leave_percent_value) as TextView?
        val tvAbsentNum = viewHolder?.getView(R.id.tv_class_absenteeism) as TextView?
        val arriveLeave: String = ("请假人数 ${item.countLeave} 人")
        val absent: String = ("缺勤 ${item.absenteeism} 人")//缺勤
        val arrivePercentLeave: String = ("请假率 ${item.leaveRate} ")//请假率

        Utils.setSpannableText(tvLeaveNum!!,R.color.color_blue_deep,16,arriveLeave)
        Utils.setSpannableText(tvAbsentNum!!,R.color.color_red_4e,16,absent)
        Utils.setSpannableText(tvLeavePercent!!,R.color.color_black,16,arrivePercentLeave)



        // Listeners are set again on every bind so a recycled row reports the record it now shows.
        // The listener field is read at tap time, so a listener set later still gets the taps.
        linArrive?.setOnClickListener {
            listener?.onClassListener(Constants.CLASS_TYPE_IN,item)
        }
        linLeave?.setOnClickListener {
            listener?.onClassListener(Constants.CLASS_TYPE_LEAVE,item)
        }
        linGone?.setOnClickListener {
            listener?.onClassListener(Constants.CLASS_TYPE_OUT,item)
        }
    }

    /**
     * The row layout whose ids convert looks up; every id used in convert must exist in it.
     */
    override fun itemLayoutId(): Int {
        return R.layout.item_all_class_record
    }


    interface AllClassListener{
        fun onClassListener(type:Int,item: AllClassRecord?)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnAllClassListener(listener: AllClassListener){
        this.listener = listener
    }
}
