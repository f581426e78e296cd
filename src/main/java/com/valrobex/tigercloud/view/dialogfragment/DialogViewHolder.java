/*
 * Wraps one inflated content view and hands out its child views by id. Each view found is cached
 * in a SparseArray, so repeat lookups skip findViewById. The setters look a view up through
 * getView and return the holder for chaining.
 */
package com.valrobex.tigercloud.view.dialogfragment;

import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Looks up and caches the views of a dialog's content; getView returns null for an id the layout
 * lacks. Written in Java so that getView's result fits both nullable and non-null declarations.
 */
public class DialogViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private DialogViewHolder(View view) {
        mConvertView = view;
    }

    public static DialogViewHolder create(View view) {
        return new DialogViewHolder(view);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Only views that are found get cached, so an absent id is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller assigns it. The setters fail with NullPointerException when given an absent
        // id.
        return (T) view;
    }

    public DialogViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public DialogViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public DialogViewHolder setOnCheckedChangeListener(int viewId,
                                                       RadioGroup.OnCheckedChangeListener listener) {
        RadioGroup radioGroup = getView(viewId);
        radioGroup.setOnCheckedChangeListener(listener);
        return this;
    }
}
