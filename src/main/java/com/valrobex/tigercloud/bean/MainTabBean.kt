/*
 * Supplies a title and two icon resource ids to the flyco tab layout through CustomTabEntity. The
 * constructor sets all three values, overwriting the zero defaults, and each getter returns its
 * stored field unchanged.
 */
package com.valrobex.tigercloud.bean

import com.flyco.tablayout.listener.CustomTabEntity

class MainTabBean : CustomTabEntity {

    var title: String
    private var selectedIcon: Int = 0
    private var unSelectedIcon: Int = 0

    constructor(title: String, selectedIcon: Int, unSelectedIcon: Int) {
        this.title = title
        this.selectedIcon = selectedIcon
        this.unSelectedIcon = unSelectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }
}
