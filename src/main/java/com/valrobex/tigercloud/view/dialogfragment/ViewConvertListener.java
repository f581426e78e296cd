package com.valrobex.tigercloud.view.dialogfragment;

/**
 * Binds a CommonDialog's content once its layout is inflated. Written in Java so that
 * implementations may declare either parameter nullable or non-null.
 */
public interface ViewConvertListener {
    void convertView(DialogViewHolder holder, BaseDialogFragment dialog);
}
