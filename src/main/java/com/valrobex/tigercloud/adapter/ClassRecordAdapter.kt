/*
 * Lists students' sign-in and sign-out states and opens RecordDetailActivity for the student whose
 * detail link is tapped. setTime should be called before rows are tapped, because the stored time
 * is read at click time and sent with the student's ID.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.config.Constants
import com.valrobex.tigercloud.activity.RecordDetailActivity
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.ClassRecord

class ClassRecordAdapter(context: Context) : CommonAdapterListView<ClassRecord.Attendance>(context) {

    /**
     * A single Intent is shared by all row listeners, and each click overwrites the same extras
     * before starting the activity.
     */
    private val intent = Intent()
    /**
     * Empty until setTime is called, and it is then sent as the "time" extra.
     */
    private var selectTime = ""

    init {
        this.mContext = context
    }

    override fun convert(viewHolder: ViewHolderListView?, item: ClassRecord.Attendance?, position: Int) {

        // The item is asserted non-null, so a null item throws here.
        viewHolder?.setText(R.id.tv_record_st_name, item!!.studName)
        viewHolder?.setText(R.id.tv_record_in_state, item!!.signIn)
        viewHolder?.setText(R.id.tv_record_out_state, item!!.signOut)

        viewHolder?.setOnClickListener(R.id.tv_record_detail, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                intent.putExtra(Constants.TYPE_RECORD_DETAIL, Constants.P_RECORD_TEACHER_STUDENT)
                // Read when clicked rather than when bound, so a later setTime also applies to
                // rows already on screen.
                intent.putExtra("time", selectTime)
                // studID is sent as its string form under "studentId".
                intent.putExtra("studentId", item!!.studID.toString())
                intent.setClass(mContext, RecordDetailActivity::class.java)
                mContext!!.startActivity(intent)
            }
        })
    }

    override fun itemLayoutId(): Int = R.layout.item_student_record

    fun setTime(time: String) {
        this.selectTime = time
    }

}
