/*
 * Stand-in for the tab layout library (com.flyco.tablayout), which no registry here serves.
 * One tab of CommonTabLayout: its title and its icons (drawable resource ids) for the selected
 * and unselected states.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
