package com.valrobex.tigercloud.utils.extension

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * Taps on one view that come within this many milliseconds of its last accepted tap are ignored.
 */
private const val DEFAULT_CLICK_DELAY = 600L

// Kept per view, weakly, so a view that is gone takes its entries with it. Views are only
// touched on the main thread.
private val lastClickTimes = WeakHashMap<View, Long>()
private val clickDelays = WeakHashMap<View, Long>()

/**
 * True when a tap on view is to be handled: it is the view's first tap, or its delay (set by
 * clickWithTrigger, else DEFAULT_CLICK_DELAY) has passed since the last accepted one. An accepted
 * tap restarts the delay; an ignored one does not.
 */
fun clickEnable(view: View): Boolean {
    val now = SystemClock.elapsedRealtime()
    val delay = clickDelays[view] ?: DEFAULT_CLICK_DELAY
    val last = lastClickTimes[view]
    if (last != null && now - last < delay) return false
    lastClickTimes[view] = now
    return true
}

/**
 * Sets a click listener that runs block with this view, ignoring taps within time milliseconds
 * of the last one it ran for. It replaces any listener set before.
 */
fun <T : View> T.clickWithTrigger(time: Long = DEFAULT_CLICK_DELAY, block: (T) -> Unit) {
    clickDelays[this] = time
    setOnClickListener {
        @Suppress("UNCHECKED_CAST")
        if (clickEnable(it)) block(it as T)
    }
}
