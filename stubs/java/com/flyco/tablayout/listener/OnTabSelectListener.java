/*
 * Stand-in for the tab layout library (com.flyco.tablayout), which no registry here serves.
 * Told when a tab of CommonTabLayout is tapped: onTabSelect for another tab, onTabReselect for
 * the one already selected.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
