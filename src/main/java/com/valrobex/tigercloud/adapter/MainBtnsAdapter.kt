/*
 * Shows the home-screen buttons, each with a label, an icon and a count badge, and opens a screen
 * when an icon is tapped. A tap goes from the listener set in convert to onClick, which maps the
 * category id to a target. onClick picks one of two id tables by AppConfig.APP_TEACHER_CLIENT.
 * Most targets are CommonFragmentActivity with a fragment tag in SWITCH_TAG, while teacher id 3
 * opens AllClassRecordActivity directly. Every tap reuses one Intent field, so its extras persist
 * between clicks.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.AllClassRecordActivity
import com.valrobex.tigercloud.activity.CommonFragmentActivity
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.MainCategory
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.fragment.AnnoFragment
import com.valrobex.tigercloud.fragment.DormFragment
import com.valrobex.tigercloud.fragment.FoodFragment
import com.valrobex.tigercloud.fragment.HomeworkListFragment
import com.valrobex.tigercloud.fragment.LeaveApplyFragment
import com.valrobex.tigercloud.fragment.NoticeFragment
import com.valrobex.tigercloud.fragment.TimetableFragment
import com.valrobex.tigercloud.utils.TimeUtils

class MainBtnsAdapter(context: Context) : CommonAdapter<MainCategory>(context) {

    init {
        mContext = context
    }

    override fun itemLayoutId() = R.layout.li_main_btn

    override fun convert(holder: ViewHolder?, category: MainCategory?, position: Int) {
        // A null category throws here, so the list must hold no nulls.
        holder?.setText(R.id.tv_main_btn, category!!.text)
        // image must hold an Int drawable resource id; any other type throws ClassCastException on
        // the cast.
        holder?.setImageDrawable(R.id.iv_main_btn, ContextCompat.getDrawable(mContext, category!!.image as Int))
        // The listener is set again on every bind, so a recycled row opens the screen of the
        // category it now shows.
        holder?.setOnClickListener(R.id.iv_main_btn, object : View.OnClickListener {
            override fun onClick(view: View) {
                this@MainBtnsAdapter.onClick(category!!)
            }
        })
        // The badge shows only for a count above zero: 3 shows "3" and 0 hides it. A null count
        // throws.
        if (category?.count!! > 0) {
            holder?.setText(R.id.tv_main_btn_num, category.count.toString())
            holder?.setVisible(R.id.tv_main_btn_num, true)
        } else {
            holder?.setVisible(R.id.tv_main_btn_num, false)
        }
    }

    /**
     * Every click shares this intent and nothing clears it. setClass replaces the target and
     * putExtra replaces an extra with the same key, but an extra from an earlier click, such as
     * EX_TIME, stays on.
     */
    private val intent = Intent()
    private fun onClick(t: MainCategory) {
        // The same id leads to different screens per client: id 1 opens notices for teachers and
        // the timetable otherwise.
        if (AppConfig.APP_TEACHER_CLIENT) {
            when (t.id) {
                1 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, NoticeFragment.TAG)
                }
                2 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, AnnoFragment.TAG)
                }
                3 -> {
                    intent.setClass(mContext, AllClassRecordActivity::class.java)
                }
                4 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, HomeworkListFragment.TAG)
                }
                5 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, FoodFragment.TAG)
                    // The food screen opens at the current date in TimeUtils.DATE_FORMAT.
                    intent.putExtra(FoodFragment.EX_TIME, TimeUtils.getCurrentTime(TimeUtils.DATE_FORMAT))
                }
                6 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, DormFragment.TAG)
                }
            }
        } else {
            // An id outside 1 to 6 matches no branch, so the intent keeps whatever target and
            // extras it had before it is started.
            when (t.id) {
                1 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, TimetableFragment.TAG)
                }
                2 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, NoticeFragment.TAG)
                }
                3 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, AnnoFragment.TAG)
                }
                4 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, FoodFragment.TAG)
                    intent.putExtra(FoodFragment.EX_TIME, TimeUtils.getCurrentTime(TimeUtils.DATE_FORMAT))
                }
                5 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, HomeworkListFragment.TAG)
                }
                6 -> {
                    intent.setClass(mContext, CommonFragmentActivity::class.java)
                    intent.putExtra(CommonFragmentActivity.SWITCH_TAG, LeaveApplyFragment.TAG)
                }
            }
        }
        mContext.startActivity(intent)

    }
}
