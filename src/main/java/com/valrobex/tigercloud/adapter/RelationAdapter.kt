/*
 * Shows each RelationBean.Relation as one item_relation row holding its text.
 */
package com.valrobex.tigercloud.adapter

import android.content.Context

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.rv.CommonAdapter
import com.valrobex.tigercloud.adapter.rv.ViewHolder
import com.valrobex.tigercloud.bean.RelationBean

class RelationAdapter(context: Context) : CommonAdapter<RelationBean.Relation>(context) {
    override fun convert(holder: ViewHolder?, t: RelationBean.Relation?, position: Int) {
        // reText goes straight into tv_item_relation, so a null relation or null text reaches
        // setText unchanged.
        holder?.setText(R.id.tv_item_relation,t?.reText)
    }
    override fun itemLayoutId(): Int {
        return R.layout.item_relation
    }
}
