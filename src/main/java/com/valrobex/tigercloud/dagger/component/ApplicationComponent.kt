/*
 * Declares a Dagger root component over ApplicationModule that exposes no provision methods.
 */
package com.valrobex.tigercloud.dagger.component

import com.valrobex.tigercloud.dagger.module.ApplicationModule

import dagger.Component

@Component(modules = [(ApplicationModule::class)])
interface ApplicationComponent
