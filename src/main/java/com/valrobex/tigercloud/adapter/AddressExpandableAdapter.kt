/*
 * Feeds an ExpandableListView with a two-level roster: each ClassAddress in mDatas becomes a group
 * row, and the entries of its parentList become child rows. The list asks getGroupCount and
 * getChildrenCount for sizes, then getGroupView and getChildView build or recycle rows. Each row
 * caches its sub-views in a ClassHolder or ParentHolder kept in the view's tag. Data enters only
 * through update, which clears or appends and then calls notifyDataSetChanged so the list queries
 * every method again against the new contents.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.bean.ClassAddress
import com.valrobex.tigercloud.bean.ParentAddress
import com.valrobex.tigercloud.utils.glide.GlideUtils

/**
 * Expandable list of classes (groups) and their parents (children).
 */
class AddressExpandableAdapter(context: Context) : BaseExpandableListAdapter() {
    /**
     * Kept from the constructor so getGroupView can load the arrow drawables; init sets it before
     * any other use, which the !! calls rely on.
     */
    private var mContext: Context? = null
    private var inflater: LayoutInflater? = null

    /**
     * Every getter reads from this list, and the positions the list passes in index straight into
     * it, so it should change only through update, which notifies the view.
     */
    private var mDatas: MutableList<ClassAddress> = ArrayList()
    init {
        mContext = context
        inflater = LayoutInflater.from(context)
    }

    /**
     * Caches the group row's sub-views so a recycled row skips findViewById; it lives in the row's
     * tag.
     */
    inner class ClassHolder{
        lateinit var ivMore: ImageView
        lateinit var tvClassesName: TextView
        lateinit var tvClassesCount: TextView

    }

    inner class ParentHolder{
        lateinit var ivHead: ImageView
        lateinit var tvName: TextView
        lateinit var tvStatus: TextView
    }
    override fun getChild(groupPosition: Int, childPosition: Int): ParentAddress {
        return mDatas[groupPosition].parentList[childPosition]
    }


    /**
     * Ids are just positions, which matches hasStableIds returning false: after update the same id
     * can point to a different parent.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view: View
        val holder : ParentHolder
        if (convertView == null){
            holder = ParentHolder()
            // Inflated without a parent, then the holder is filled once and stored in the tag for
            // later reuse.
            view = inflater?.inflate(R.layout.item_address_parent,null)!!
            holder.ivHead = view.findViewById(R.id.iv_address_parent_avatar)
            holder.tvName = view.findViewById(R.id.tv_address_parent_name)
            holder.tvStatus = view.findViewById(R.id.tv_address_parent_status)
            view.tag = holder
        }else{
           view = convertView
            // Child rows are only ever created by this method, so a recycled child view's tag
            // holds a ParentHolder.
            holder = convertView.tag as ParentHolder
        }
        if (mDatas[groupPosition].parentList!=null&&!mDatas[groupPosition].parentList.isEmpty()){
            holder.tvName.setText(mDatas[groupPosition].parentList[childPosition].NAME)
            // With no head image an empty string is still passed, so the avatar is reloaded on
            // every bind with img_item_default as the fallback image.
            if (mDatas[groupPosition].parentList[childPosition].headImg!=null) {
                GlideUtils.loadCircleImage(mDatas[groupPosition].parentList[childPosition].headImg,holder.ivHead,R.drawable.img_item_default)
            }else{
                GlideUtils.loadCircleImage("",holder.ivHead,R.drawable.img_item_default)
            }
            // Only TYPE 1 shows the status label. Both branches are needed because a recycled row
            // may still hold the other state.
            if (mDatas[groupPosition].parentList[childPosition].TYPE==1){
                holder.tvStatus.visibility = View.VISIBLE
            }else{
                holder.tvStatus.visibility = View.GONE
            }
        }
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A missing or empty parentList counts as zero children, so the group row shows but
        // expands into nothing.
        return if (mDatas[groupPosition].parentList!=null&&!mDatas[groupPosition].parentList.isEmpty()) {
            mDatas[groupPosition].parentList.size
        }else{
            0
        }
    }

    override fun getGroup(groupPosition: Int): ClassAddress {
        return mDatas[groupPosition]
    }

    override fun getGroupCount(): Int {
        return mDatas.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view: View
        val holder : ClassHolder
        if (convertView == null){
            holder = ClassHolder()
            view = inflater?.inflate(R.layout.item_address_classes,null)!!
            holder.tvClassesCount = view.findViewById(R.id.tv_address_classes_count)
            holder.tvClassesName = view.findViewById(R.id.tv_address_classes_name)
            holder.ivMore = view.findViewById(R.id.iv_address_parent_more)
            view.tag = holder
        }else{
            view = convertView
            holder = convertView.tag as ClassHolder
        }
        // The arrow is set on every bind because a recycled group row keeps whichever icon it last
        // had; icon_more_down marks an expanded group.
        if (isExpanded){
            holder.ivMore.setImageDrawable(ContextCompat.getDrawable(mContext!!,R.drawable.icon_more_down))
        }else{
            holder.ivMore.setImageDrawable(ContextCompat.getDrawable(mContext!!,R.drawable.icon_more))
        }
        // The label joins the two strings with no separator; for example, gradeName "Grade 3" and
        // className "Class 2" give "Grade 3Class 2".
        holder.tvClassesName.text = mDatas[groupPosition].gradeName+mDatas[groupPosition].className

            // The count is total followed by the unit 人; for example, a total of 35 shows "35人".
            holder.tvClassesCount.text = mDatas[groupPosition].total.toString()+"人"


        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * isClear must be non-null because it is unwrapped with !!. true replaces the contents and
     * false appends after the existing groups. A null dataList adds nothing, so the call only
     * clears or leaves the list unchanged. notifyDataSetChanged runs in every case so the list
     * redraws from mDatas.
     */
    fun update(dataList:List<ClassAddress>? ,isClear:Boolean?){
        if (isClear!!)mDatas.clear()
            if (dataList!=null)mDatas.addAll(dataList)
        notifyDataSetChanged()
    }
}
