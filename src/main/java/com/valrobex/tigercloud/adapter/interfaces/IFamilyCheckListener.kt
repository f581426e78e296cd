/*
 * Callback that hands over the FamilyOfProduct that was checked.
 */
package com.valrobex.tigercloud.adapter.interfaces

import com.valrobex.tigercloud.bean.FamilyOfProduct

interface IFamilyCheckListener{
    fun onChecked(familyOfProduct: FamilyOfProduct)
}
