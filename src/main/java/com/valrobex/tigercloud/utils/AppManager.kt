package com.valrobex.tigercloud.utils

import android.app.Activity

import java.util.Stack

/**
 * The app's open activities, newest on top: each screen joins when it is created and leaves when
 * it is destroyed, so a screen can close itself, another screen, or all of them (on logout).
 */
object AppManager {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * Closes the newest activity.
     */
    fun finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement())
        }
    }

    fun finishActivity(activity: Activity?) {
        if (activity == null) {
            return
        }
        activityStack.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * Closes every open activity of this class.
     */
    fun finishActivity(cls: Class<*>) {
        for (activity in activityStack.filter { it.javaClass == cls }) {
            finishActivity(activity)
        }
    }

    fun finishAllActivity() {
        for (activity in ArrayList(activityStack)) {
            finishActivity(activity)
        }
        activityStack.clear()
    }
}
