/*
 * Shows a student-code entry in each row: the two names, grade joined to class, and the code. Rows
 * whose idBind is "1" show a state label and disable the bind button. Taps on the button report
 * the row position to a listener set through setOnClickListener.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.widget.Button

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.interfaces.IClickListener
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.StudentCode

class StudentCodeAdapter(context: Context) :CommonAdapter<StudentCode>(context) {
    private var iClickListener: IClickListener? = null
    override fun itemLayoutId(): Int {
        return R.layout.item_student_code
    }

    override fun convert(holder: ViewHolder?, t: StudentCode?, position: Int) {
        holder?.setText(R.id.tv_school, t?.studName)
        holder?.setText(R.id.tv_classname, t?.scName)
        holder?.setText(R.id.tv_student_grade, t?.gradeName + t?.className)
        holder?.setText(R.id.tv_student_code, t?.studCode)
        holder?.setVisible(R.id.tv_student_state,t?.idBind == "1")
        var btnBindCode :Button? = holder?.getView(R.id.btn_to_bind)
        // Any idBind other than "1", a null item included, leaves the button enabled.
        btnBindCode?.isEnabled = t?.idBind != "1"
        btnBindCode?.setOnClickListener {
                iClickListener?.onClicked(position)
        }

    }


    /**
     * The click handler reads this field when tapped, so a listener set after binding still gets
     * clicks.
     */
    fun setOnClickListener(iClickListener: IClickListener){
        this.iClickListener = iClickListener
    }

}
