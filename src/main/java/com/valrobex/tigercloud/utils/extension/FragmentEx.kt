/*
 * Extension helpers that build and commit fragment transactions, either on an activity's support
 * fragment manager or on a fragment's fragmentManager. Each helper hands a lambda to
 * inTransaction, which begins a transaction, applies the lambda and commits whatever transaction
 * the lambda returns. The WithStack variants also record the transaction on the back stack under
 * the same tag, so a back press reverses it.
 */
package com.valrobex.tigercloud.utils.extension

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 *
 * description
 * Fragment的kt扩展
 *
 */

@SuppressLint("CommitTransaction")
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    // commit() schedules the transaction rather than running it at once, and it acts on the
    // transaction the lambda returns.
    beginTransaction().func().commit()
}

inline fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int, tag: String) {
    supportFragmentManager.inTransaction { add(frameId, fragment, tag) }
}

inline fun FragmentActivity.addFragmentWithStack(fragment: Fragment, frameId: Int, tag: String) {
    supportFragmentManager.inTransaction {
        add(frameId, fragment, tag)
        addToBackStack(tag)
    }
}

inline fun FragmentActivity.replaceFragment(fragment: Fragment, frameId: Int, tag: String) {
    supportFragmentManager.inTransaction { replace(frameId, fragment, tag) }
}

inline fun FragmentActivity.replaceFragmentWithStack(fragment: Fragment, frameId: Int, tag: String) {
    // replace removes the fragments already in frameId first; popping this back stack entry
    // restores them.
    supportFragmentManager.inTransaction {
        replace(frameId, fragment, tag)
        addToBackStack(tag)
    }
}

inline fun FragmentActivity.addToBackStack(tag: String) {
    supportFragmentManager.inTransaction { addToBackStack(tag) }
}

inline fun Fragment.addFragment(fragment: Fragment, frameId: Int, tag: String) {
    // When fragmentManager is null, the ?. call skips the whole transaction, so nothing is added
    // and no error is raised.
    fragmentManager?.inTransaction { add(frameId, fragment, tag) }
}

inline fun Fragment.addFragmentWithStack(fragment: Fragment, frameId: Int, tag: String) {
    fragmentManager?.inTransaction {
        add(frameId, fragment, tag)
        addToBackStack(tag)
    }
}

inline fun Fragment.replaceFragment(fragment: Fragment, frameId: Int, tag: String) {
    fragmentManager?.inTransaction { replace(frameId, fragment, tag) }
}

inline fun Fragment.replaceFragmentWithStack(fragment: Fragment, frameId: Int, tag: String) {
    fragmentManager?.inTransaction {
        replace(frameId, fragment, tag)
        addToBackStack(tag)
    }
}

inline fun Fragment.addToBackStack(tag: String) {
    fragmentManager?.inTransaction { addToBackStack(tag) }
}
