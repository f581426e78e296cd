package com.valrobex.tigercloud.utils.extension

import android.view.View

interface OnLazyClickListener: View.OnClickListener {
    // Forwards the click only when clickEnable(v) allows it
    override fun onClick(v: View?) {
        // A null view is dropped, so implementers of onLazyClick always get a non-null View.
        if (v != null && clickEnable(v)) onLazyClick(v)
    }
    fun onLazyClick(v: View)
}
