package com.valrobex.tigercloud.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Wraps a screen's content children and switches between them and a loading view built in code.
 */
class MultipleStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var loadingView: View? = null

    /**
     * Visibility each content child had when the loading view covered it, restored by showContent.
     */
    private val savedVisibility = HashMap<View, Int>()

    /**
     * Hides the content children and shows a centred progress indicator that swallows touches.
     */
    fun showLoading() {
        val loading = loadingView ?: createLoadingView().also { loadingView = it }
        if (loading.parent == null) {
            addView(loading, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== loading && !savedVisibility.containsKey(child)) {
                savedVisibility[child] = child.visibility
                child.visibility = View.GONE
            }
        }
        loading.visibility = View.VISIBLE
    }

    /**
     * Hides the loading view and gives the content children back the visibility they had.
     */
    fun showContent() {
        loadingView?.visibility = View.GONE
        for ((child, visibility) in savedVisibility) {
            child.visibility = visibility
        }
        savedVisibility.clear()
    }

    private fun createLoadingView(): View {
        val container = FrameLayout(context)
        container.isClickable = true
        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        container.addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return container
    }
}
