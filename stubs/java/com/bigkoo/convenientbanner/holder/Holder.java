/*
 * Stand-in for the banner library (com.bigkoo.convenientbanner), which no registry here serves.
 * Holder binds one banner page: it is made by CBViewHolderCreator.createHolder on a view inflated
 * from the creator's layout. ConvenientBanner then calls initView(itemView) once (after the
 * constructor, so subclass fields are ready) and updateUI(data) with the page's item.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
    }

    /** Finds the page's child views; called once, before the first updateUI. */
    public abstract void initView(View itemView);

    /** Shows the page's item. */
    public abstract void updateUI(T data);
}
