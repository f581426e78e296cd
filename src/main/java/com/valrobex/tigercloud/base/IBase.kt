/*
 * Setup hooks a base screen calls: layout id, event wiring, dependency injection and an optional
 * status view.
 */
package com.valrobex.tigercloud.base

import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.view.MultipleStatusView

interface IBase {

    fun getContentViewLayoutId():Int

    fun startEvents()

    fun initDaggerInject(mApplicationComponent: ApplicationComponent)

    fun getLoadingMultipleStatusView(): MultipleStatusView?


}
