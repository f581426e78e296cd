/*
 * Callbacks BaseLazyFragment fires as visibility changes, separating first occurrences from later
 * ones.
 */
package com.valrobex.tigercloud.base


interface IBaseLazyFragment {

    /**
     * 第一次fragment可见后进行初始化
     */
    fun onFirstUserVisible()

    /**
     * 当前fragment可见状态时
     */
    fun onUserVisible()
    /**
     * 当前fragment不可见状态时
     */
    fun onUserInvisible()
    /**
     * 第一次fragment不可见
     */
    fun onFirstUserInvisible()
}
