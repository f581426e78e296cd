/*
 * Binds each timetable row. A row whose sortbyID is "0" shows only the week header block. Any
 * other row shows a name cell and seven day blocks, each with lesson text, optional teacher text
 * and a background colour. The base CommonAdapterListView inflates item_timetable and calls
 * convert for each row. convert colours the day blocks from a copy of the palette that
 * shuffledCopy reorders on every call.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.Timetable

import java.util.Random

/**
 * 课程表的adapter
 */
class TimetableAdapter(context: Context) : CommonAdapterListView<Timetable.CurriculumBean>(context) {

    /**
     * Seven colours, one per day block. convert reads indexes 0 to 6 of a shuffled copy, so this
     * array must keep at least seven entries.
     */
    private val colors = arrayOf("#F1AD6A", "#5FC1C6", "#FF7C6D", "#F2AF88", "#80CB0E", "#8CB7E4", "#F0A488")

    override fun itemLayoutId(): Int = R.layout.item_timetable

    override fun convert(viewHolder: ViewHolderListView?, item: Timetable.CurriculumBean?, position: Int) {
        // A null item also takes this branch, since null differs from "0". Both branches set the
        // visibility of both blocks, because a reused row view may have shown the other kind
        // before.
        if (item?.sortbyID != "0") {
            viewHolder?.setVisible(R.id.ll_timetable_week, false)
            viewHolder?.setVisible(R.id.ll_timetable_value, true)

            viewHolder?.setText(R.id.tv_timetable_no, item?.nameRemark)

            viewHolder?.setText(R.id.tv_timetable_value, item?.day1Lession)
            viewHolder?.setText(R.id.tv_timetable_value2, item?.day2Lession)
            viewHolder?.setText(R.id.tv_timetable_value3, item?.day3Lession)
            viewHolder?.setText(R.id.tv_timetable_value4, item?.day4Lession)
            viewHolder?.setText(R.id.tv_timetable_value5, item?.day5Lession)
            viewHolder?.setText(R.id.tv_timetable_value6, item?.day6Lession)
            viewHolder?.setText(R.id.tv_timetable_value7, item?.day7Lession)

            // TextUtils.isEmpty treats null as empty, so a day with no teacher hides its teacher
            // view instead of showing a blank line.
            viewHolder?.setVisible(R.id.tv_timetable_teacher, !TextUtils.isEmpty(item?.day1Teacher))
            viewHolder?.setVisible(R.id.tv_timetable_teacher2, !TextUtils.isEmpty(item?.day2Teacher))
            viewHolder?.setVisible(R.id.tv_timetable_teacher3, !TextUtils.isEmpty(item?.day3Teacher))
            viewHolder?.setVisible(R.id.tv_timetable_teacher4, !TextUtils.isEmpty(item?.day4Teacher))
            viewHolder?.setVisible(R.id.tv_timetable_teacher5, !TextUtils.isEmpty(item?.day5Teacher))
            viewHolder?.setVisible(R.id.tv_timetable_teacher6, !TextUtils.isEmpty(item?.day6Teacher))
            viewHolder?.setVisible(R.id.tv_timetable_teacher7, !TextUtils.isEmpty(item?.day7Teacher))

            viewHolder?.setText(R.id.tv_timetable_teacher, item?.day1Teacher)
            viewHolder?.setText(R.id.tv_timetable_teacher2, item?.day2Teacher)
            viewHolder?.setText(R.id.tv_timetable_teacher3, item?.day3Teacher)
            viewHolder?.setText(R.id.tv_timetable_teacher4, item?.day4Teacher)
            viewHolder?.setText(R.id.tv_timetable_teacher5, item?.day5Teacher)
            viewHolder?.setText(R.id.tv_timetable_teacher6, item?.day6Teacher)
            viewHolder?.setText(R.id.tv_timetable_teacher7, item?.day7Teacher)

            // The palette is shuffled again on every bind, so a row's colours can change each time
            // it is bound.
            val colorsTemp: Array<String> = shuffledCopy(colors)
            val ll1 = viewHolder?.getView(R.id.ll_timetable_value1) as LinearLayout?
            val ll2 = viewHolder?.getView(R.id.ll_timetable_value2) as LinearLayout?
            val ll3 = viewHolder?.getView(R.id.ll_timetable_value3) as LinearLayout?
            val ll4 = viewHolder?.getView(R.id.ll_timetable_value4) as LinearLayout?
            val ll5 = viewHolder?.getView(R.id.ll_timetable_value5) as LinearLayout?
            val ll6 = viewHolder?.getView(R.id.ll_timetable_value6) as LinearLayout?
            val ll7 = viewHolder?.getView(R.id.ll_timetable_value7) as LinearLayout?

            ll1?.setBackgroundColor(Color.parseColor(colorsTemp[0]))
            ll2?.setBackgroundColor(Color.parseColor(colorsTemp[1]))
            ll3?.setBackgroundColor(Color.parseColor(colorsTemp[2]))
            ll4?.setBackgroundColor(Color.parseColor(colorsTemp[3]))
            ll5?.setBackgroundColor(Color.parseColor(colorsTemp[4]))
            ll6?.setBackgroundColor(Color.parseColor(colorsTemp[5]))
            ll7?.setBackgroundColor(Color.parseColor(colorsTemp[6]))

        } else {
            viewHolder?.setVisible(R.id.ll_timetable_week, true)
            viewHolder?.setVisible(R.id.ll_timetable_value, false)
        }
    }

    private fun shuffledCopy(argsArray: Array<String>): Array<String> {
        // Works on a clone so the colors field keeps its order between calls.
        val copy: Array<String> = argsArray.clone()
        val bound: Int = if (copy.size != 0) copy.size - 1 else 0
        val random = Random()//创建随机类对象
        for (i: Int in copy.indices) {
            // The index is drawn from 0 until bound, so with seven colours it falls between 0 and
            // 5. Position i then swaps places with that index.
            val index: Int = random.nextInt(bound)//生成随机数
            //交换两个随机数的位置
            val temp = copy[i]
            copy[i] = copy[index]
            copy[index] = temp
        }
        return copy
    }
}
