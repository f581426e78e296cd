/*
 * Binds each Student to a row of item_student_list, filling an avatar, name, class and school,
 * plus two action labels whose state depends on the student. The avatar and the face label follow
 * from whether imgURL is set, the card label shows only for attendanceType "1", and a marker shows
 * on the row whose studID equals the stored "STUDENT_ID" preference. The FragmentManager passed at
 * construction is kept, and both labels use it to replace fl_common_container with a
 * StudentCardFragment or FaceFragment for that student. Each replacement is added to the back
 * stack, so going back returns to the list.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.lv.CommonAdapterListView
import com.valrobex.tigercloud.adapter.lv.ViewHolderListView
import com.valrobex.tigercloud.bean.Student
import com.valrobex.tigercloud.fragment.FaceFragment
import com.valrobex.tigercloud.fragment.StudentCardFragment
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.glide.GlideUtils

class StudentListAdapter(context: Context, fragmentManager: FragmentManager) : CommonAdapterListView<Student>(context) {


    /**
     * Set once from the constructor and read only inside the click listeners; if it is null, the
     * transaction is null and a click does nothing.
     */
    private var mFragmentManager: FragmentManager? = null

    init {
        this.mFragmentManager = fragmentManager
    }

    override fun convert(viewHolder: ViewHolderListView?, item: Student?, position: Int) {
        var imageView: ImageView? = null
        // convert expects a non-null viewHolder, because both image loads below dereference this
        // ImageView with !!.
        if (viewHolder != null) imageView = viewHolder.getView<View>(R.id.iv_student_list_avatar) as ImageView
        // The same null check picks both the image and the label text, so a row with a URL always
        // pairs the loaded photo with the "my face" label.
        if (item?.imgURL != null) {
            GlideUtils.loadNormalImage(item?.imgURL!!, imageView!!, R.drawable.img_item_default)
            viewHolder?.setText(R.id.tv_add_student_face, mContext!!.getString(R.string.str_my_face))
        } else {
            viewHolder?.setText(R.id.tv_add_student_face, mContext!!.getString(R.string.str_upload_face))
            // The image is set in both branches on every bind, so a recycled row is given this
            // student's state rather than keeping the previous student's avatar.
            GlideUtils.loadNormalImage("", imageView!!, R.drawable.img_item_default)
        }
        // Only the exact string "1" shows the card label; null or any other value hides it.
        // Setting visibility both ways keeps recycled rows from keeping an old state.
        if ((item?.attendanceType != null) && ("1" == (item?.attendanceType))) {
            viewHolder?.setVisible(R.id.tv_add_student_card, true)
        } else {
            viewHolder?.setVisible(R.id.tv_add_student_card, false)
        }
        // The preference is read again on each bind, so a change of current student shows up the
        // next time rows are bound.
        val studID = PreferencesUtil.getString("STUDENT_ID")

        viewHolder?.setVisible(R.id.tv_add_student_select, studID == item?.studID)
        viewHolder?.setText(R.id.tv_add_student_name, item?.studName)
        viewHolder?.setText(R.id.tv_add_student_class, item?.className)
        viewHolder?.setText(R.id.tv_add_student_school, item?.scName)

        // The listener captures this bind's item and is set again on each bind, so a recycled row
        // opens the student it now shows. studID must be non-null or the click throws.
        viewHolder?.setOnClickListener(R.id.tv_add_student_card, object : View.OnClickListener {
            override fun onClick(view: View?) {
                val studentCardFragment = StudentCardFragment.getInstance("考勤卡", item?.studID!!)
                val transaction: FragmentTransaction? = mFragmentManager?.beginTransaction()
                transaction?.replace(R.id.fl_common_container, studentCardFragment)
                transaction?.addToBackStack(StudentCardFragment.TAG)
                transaction?.commit()
            }
        })
        viewHolder?.setOnClickListener(R.id.tv_add_student_face, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A null URL becomes an empty string, so FaceFragment always receives a non-null
                // String.
                val imgURL = if ((item?.imgURL != null)) "${item?.imgURL}" else ""
                val faceFragment = FaceFragment.getInstance("底图上传", item?.studID!!, imgURL, false)
                val transaction: FragmentTransaction? = mFragmentManager?.beginTransaction()
                transaction?.replace(R.id.fl_common_container, faceFragment)
                transaction?.addToBackStack(FaceFragment.TAG)
                transaction?.commit()
            }
        })
    }

    /**
     * This layout must contain every view id that convert looks up.
     */
    override fun itemLayoutId(): Int {
        return R.layout.item_student_list
    }
}
