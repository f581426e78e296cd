/*
 * Stand-in for the banner library (com.bigkoo.convenientbanner), which no registry here serves.
 * Supplies ConvenientBanner's pages: the layout each page is inflated from, and the Holder that
 * binds an inflated page to its item.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
