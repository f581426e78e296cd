/*
 * Draws a rotating arc, and then a result drawable, in place of the button text or beside it,
 * driven by a three-value state. start() moves to LOADING and may animate the width down.
 * complete() and fail() move to END and post endAction, which later calls backToIdle; cancel() and
 * detach call backToIdle directly. rotateAnimator updates arcStartAngle and colorIndex, which
 * onDraw reads through drawIndicator, while shrinkAnimator rewrites layoutParams.width frame by
 * frame. onDraw hands IDLE to the superclass and otherwise lays out the text and the indicator
 * itself.
 */
package com.valrobex.tigercloud.view.loadingbutton

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

/**
 * Button that shows a spinning arc while work runs. start() begins loading (optionally shrinking
 * the button to a square), complete() and fail() show the complete or fail drawable for the keep
 * duration and then return to the idle button, and cancel() returns to it at once. The listener's
 * onCompleted runs when the button is back after complete().
 */
class LoadingButton : AppCompatButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Callbacks of the loading cycle; override the ones needed.
     */
    open class OnLoadingListenerAdapter {
        open fun onCompleted() {}
    }

    private enum class State { IDLE, LOADING, END }

    companion object {
        const val POSITION_START = 0
        const val POSITION_TOP = 1
        const val POSITION_END = 2
        const val POSITION_BOTTOM = 3
        /**
         * One full turn of the arc takes this long, and each turn is one repeat of rotateAnimator.
         */
        private const val ROTATE_DURATION = 800L
        private const val SWEEP_ANGLE = 270f
    }

    private var state = State.IDLE
    private var enableShrink = true
    private var disableClickOnLoading = true
    private var shrinkDuration = 450L
    /**
     * This is read once at construction, after the superclass has applied the XML attributes, so a
     * later text color change does not update it.
     */
    private var loadingColors = intArrayOf(currentTextColor)
    private var loadingPosition = POSITION_START
    private var completeDrawable: Drawable? = null
    private var failDrawable: Drawable? = null
    private var endDrawableKeepDuration = 900L
    private var endDrawableSize = 0
    private var listener: OnLoadingListenerAdapter? = null

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // The stroke scales with the text size at construction: text of 40 px gives a stroke of
        // 5.6 px.
        strokeWidth = textSize * 0.14f
    }
    private val arcRect = RectF()
    private var arcStartAngle = 0f
    private var colorIndex = 0
    private var rotateAnimator: ValueAnimator? = null

    private var shrinkAnimator: ValueAnimator? = null
    /**
     * This is set as soon as shrinking starts and cleared as soon as expanding starts, so the
     * width may still be animating in either case.
     */
    private var isShrunk = false
    private var idleWidth = 0
    /**
     * Holds the layout param value before shrinking, such as MATCH_PARENT. It is restored after
     * expanding so the button again follows its layout.
     */
    private var idleLayoutWidth = 0
    private var wasClickable = true

    /** The drawable shown after complete() or fail(); null while loading. */
    private var endDrawable: Drawable? = null
    /**
     * Non-null only while an END state waits to return to idle; onDetachedFromWindow reads it to
     * know that.
     */
    private var endAction: Runnable? = null

    fun setEnableShrink(enableShrink: Boolean): LoadingButton {
        this.enableShrink = enableShrink
        return this
    }

    fun setDisableClickOnLoading(disableClickOnLoading: Boolean): LoadingButton {
        this.disableClickOnLoading = disableClickOnLoading
        return this
    }

    fun setShrinkDuration(shrinkDuration: Long): LoadingButton {
        this.shrinkDuration = shrinkDuration
        return this
    }

    fun setLoadingColor(color: Int): LoadingButton {
        return setLoadingColor(intArrayOf(color))
    }

    /**
     * Several colors take turns, one per turn of the arc.
     */
    fun setLoadingColor(colors: IntArray): LoadingButton {
        if (colors.isNotEmpty()) loadingColors = colors
        return this
    }

    fun setLoadingStrokeWidth(strokeWidth: Int): LoadingButton {
        arcPaint.strokeWidth = strokeWidth.toFloat()
        return this
    }

    /**
     * Where the indicator sits next to the text: 0 before it, 1 above, 2 after, 3 below.
     */
    fun setLoadingPosition(position: Int): LoadingButton {
        loadingPosition = position
        return this
    }

    fun setCompleteDrawable(resId: Int): LoadingButton {
        completeDrawable = ContextCompat.getDrawable(context, resId)
        return this
    }

    fun setFailDrawable(resId: Int): LoadingButton {
        failDrawable = ContextCompat.getDrawable(context, resId)
        return this
    }

    fun setEndDrawableKeepDuration(duration: Long): LoadingButton {
        endDrawableKeepDuration = duration
        return this
    }

    /**
     * Width and height in px of the loading arc and of the end drawables.
     */
    fun setLoadingEndDrawableSize(size: Int): LoadingButton {
        endDrawableSize = size
        return this
    }

    fun setOnLoadingListener(listener: OnLoadingListenerAdapter): LoadingButton {
        this.listener = listener
        return this
    }

    /**
     * Starts the loading animation; does nothing while already loading.
     */
    fun start() {
        if (state == State.LOADING) return
        // Drops a pending return to idle so it cannot reset the state in the middle of the new
        // loading.
        clearEnd()
        if (disableClickOnLoading) {
            // Saved only from IDLE; a start from END would otherwise record the false set by the
            // previous start.
            if (state == State.IDLE) wasClickable = isClickable
            isClickable = false
        }
        state = State.LOADING
        if (enableShrink) shrink()
        startRotate()
        invalidate()
    }

    /**
     * Shows the complete drawable, then returns to idle and calls onCompleted.
     */
    fun complete() {
        end(completeDrawable, Runnable { listener?.onCompleted() })
    }

    /**
     * Shows the fail drawable, then returns to idle.
     */
    fun fail() {
        end(failDrawable, null)
    }

    /**
     * Returns to the idle button at once, without an end drawable.
     */
    fun cancel() {
        clearEnd()
        stopRotate()
        if (state != State.IDLE) {
            backToIdle(false)
        }
    }

    private fun end(drawable: Drawable?, callback: Runnable?) {
        clearEnd()
        stopRotate()
        state = State.END
        endDrawable = drawable
        invalidate()
        // endAction is cleared first so it no longer counts as pending, and the callback runs only
        // after the button is idle again.
        val action = Runnable {
            endAction = null
            backToIdle(true)
            callback?.run()
        }
        endAction = action
        // Without a drawable the delay is 0, yet the return is still posted and happens on a later
        // message, not within this call.
        postDelayed(action, if (drawable != null) endDrawableKeepDuration else 0L)
    }

    private fun clearEnd() {
        endAction?.let { removeCallbacks(it) }
        endAction = null
        endDrawable = null
    }

    private fun backToIdle(animate: Boolean) {
        state = State.IDLE
        endDrawable = null
        if (disableClickOnLoading) {
            isClickable = wasClickable
        }
        if (isShrunk) expand(animate)
        invalidate()
    }

    private fun shrink() {
        val lp = layoutParams ?: return
        // Before the first layout the width and height are 0, and the button then loads without
        // shrinking.
        if (isShrunk || width == 0 || height == 0) return
        // While a shrink or expand runs, the current width is an in-between value, so the earlier
        // idleWidth is kept. For example, start() during an expansion at 300 of 500 px still
        // returns the button to 500 px.
        if (shrinkAnimator?.isRunning != true) {
            idleWidth = width
            idleLayoutWidth = lp.width
        }
        isShrunk = true
        // Animates the width to the height, giving a square: a 600×120 button becomes 120×120.
        animateWidth(width, height, null)
    }

    private fun expand(animate: Boolean) {
        isShrunk = false
        val restore = Runnable {
            layoutParams?.let {
                it.width = idleLayoutWidth
                layoutParams = it
            }
        }
        if (animate) {
            // Starts from the current width, which may be partway through the shrink.
            animateWidth(width, idleWidth, restore)
        } else {
            // The animator is cancelled so no further update overwrites the width restored next.
            shrinkAnimator?.cancel()
            restore.run()
        }
    }

    private fun animateWidth(from: Int, to: Int, onEnd: Runnable?) {
        // Cancelling the previous animator also suppresses its onEnd, through the canceled flag
        // below.
        shrinkAnimator?.cancel()
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = shrinkDuration
        animator.addUpdateListener {
            layoutParams?.let { lp ->
                lp.width = it.animatedValue as Int
                layoutParams = lp
            }
        }
        if (onEnd != null) {
            animator.addListener(object : AnimatorListenerAdapter() {
                // ValueAnimator.cancel calls onAnimationEnd after onAnimationCancel, so this flag
                // is what keeps a cancelled expand from restoring the width.
                private var canceled = false
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) onEnd.run()
                }
            })
        }
        shrinkAnimator = animator
        animator.start()
    }

    private fun startRotate() {
        stopRotate()
        colorIndex = 0
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.duration = ROTATE_DURATION
        animator.repeatCount = ValueAnimator.INFINITE
        // Linear timing keeps the speed even across the seam between repeats.
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            arcStartAngle = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                // With three colors the index runs 0, 1, 2, 0.
                colorIndex = (colorIndex + 1) % loadingColors.size
            }
        })
        rotateAnimator = animator
        animator.start()
    }

    private fun stopRotate() {
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    private fun indicatorSize(): Int {
        // The size defaults to twice the text size, clamped to the inner height. For example, text
        // of 42 px, a height of 120 and paddings of 24 give min(84, 72) = 72.
        val size = if (endDrawableSize > 0) endDrawableSize else (textSize * 2).toInt()
        val available = height - paddingTop - paddingBottom
        return if (available > 0) Math.min(size, available) else size
    }

    override fun onDraw(canvas: Canvas) {
        if (state == State.IDLE) {
            super.onDraw(canvas)
            return
        }
        val size = indicatorSize().toFloat()
        // Scroll offsets are added because the canvas here uses the view's scrolled content
        // coordinates.
        val cx = scrollX + width / 2f
        val cy = scrollY + height / 2f
        if (isShrunk || text.isNullOrEmpty()) {
            drawIndicator(canvas, cx - size / 2, cy - size / 2, size)
            return
        }
        // The text moves aside by half the indicator and gap, so the pair stays centred.
        val gap = compoundDrawablePadding.takeIf { it > 0 }?.toFloat() ?: size / 4
        // Worked example for POSITION_START: size 72, gap 18, text 200 px wide, cx 300. The shift
        // is 45, so the text spans 245 to 445. The arc starts at 300 - 290/2 = 155 and ends at
        // 227, leaving the 18 px gap before the text.
        val shift = (size + gap) / 2
        val textWidth = paint.measureText(text.toString())
        // lineCount is 0 before layout, so at least one line is counted.
        val textHeight = paint.fontMetrics.let { it.descent - it.ascent } * Math.max(lineCount, 1)
        val dx: Float
        val dy: Float
        val left: Float
        val top: Float
        when (loadingPosition) {
            POSITION_TOP -> {
                dx = 0f; dy = shift
                left = cx - size / 2; top = cy - (size + gap + textHeight) / 2
            }
            POSITION_END -> {
                dx = -shift; dy = 0f
                left = cx + (textWidth + gap - size) / 2; top = cy - size / 2
            }
            POSITION_BOTTOM -> {
                dx = 0f; dy = -shift
                left = cx - size / 2; top = cy + (textHeight + gap - size) / 2
            }
            else -> {
                dx = shift; dy = 0f
                left = cx - (size + gap + textWidth) / 2; top = cy - size / 2
            }
        }
        // save and restore confine the shift to the text and leave the indicator at its own
        // coordinates.
        canvas.save()
        canvas.translate(dx, dy)
        super.onDraw(canvas)
        canvas.restore()
        drawIndicator(canvas, left, top, size)
    }

    private fun drawIndicator(canvas: Canvas, left: Float, top: Float, size: Float) {
        val drawable = endDrawable
        // In END with a null drawable nothing is drawn here, while the text stays shifted.
        if (state == State.END) {
            if (drawable != null) {
                drawable.setBounds(left.toInt(), top.toInt(), (left + size).toInt(), (top + size).toInt())
                drawable.draw(canvas)
            }
            return
        }
        // Half the stroke lies outside the path, so the rect is inset: size 72 and stroke 6 give a
        // rect from 3 to 69.
        val inset = arcPaint.strokeWidth / 2
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset)
        // The modulo keeps the index in range if a shorter colors array was set during loading.
        arcPaint.color = loadingColors[colorIndex % loadingColors.size]
        // The 270 degree sweep leaves a quarter of the circle open, and useCenter false draws only
        // the curve.
        canvas.drawArc(arcRect, arcStartAngle, SWEEP_ANGLE, false, arcPaint)
    }

    override fun onDetachedFromWindow() {
        // Read before clearEnd clears it.
        val ending = endAction != null
        clearEnd()
        stopRotate()
        shrinkAnimator?.cancel()
        // A pending return to idle is done now, with the width set at once; its callback, meant
        // for the screen that is going, is dropped.
        if (ending) backToIdle(false)
        super.onDetachedFromWindow()
    }
}
