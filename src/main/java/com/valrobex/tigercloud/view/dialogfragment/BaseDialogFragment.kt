/*
 * Builds a dialog from a subclass's layout and from window settings kept in four fields.
 * onCreateView inflates intLayoutId() and passes a new DialogViewHolder to convertView before
 * returning the view. onStart applies the fields to the dialog window each time the dialog starts.
 * The chainable setters only store values, so they take effect at the next onStart.
 * onSaveInstanceState and onCreate carry the fields through recreation under the companion's keys.
 */
package com.valrobex.tigercloud.view.dialogfragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog fragment whose content is the layout intLayoutId(), bound by convertView(). The setters
 * configure the window before show(): side margin, dim, bottom placement and outside-cancel.
 */
abstract class BaseDialogFragment : DialogFragment() {

    companion object {
        private const val MARGIN = "margin"
        private const val DIM = "dim_amount"
        private const val SHOW_BOTTOM = "show_bottom"
        private const val OUT_CANCEL = "out_cancel"
    }

    /** Left and right margin of the dialog in dp. */
    private var margin = 0
    private var dimAmount = 0.5f
    private var showBottom = false
    private var outCancel = true

    abstract fun intLayoutId(): Int

    abstract fun convertView(holder: DialogViewHolder, dialog: BaseDialogFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, and onCreateDialog follows
        // onCreate; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0)
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN)
            dimAmount = savedInstanceState.getFloat(DIM)
            showBottom = savedInstanceState.getBoolean(SHOW_BOTTOM)
            outCancel = savedInstanceState.getBoolean(OUT_CANCEL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment adds the returned view itself;
        // container only supplies layout params.
        val view = inflater.inflate(intLayoutId(), container, false)
        // Binding runs on every inflation with a fresh holder, so cached views never belong to an
        // earlier view.
        convertView(DialogViewHolder.create(view), this)
        return view
    }

    override fun onStart() {
        super.onStart()
        // This is applied on every start, so setOutCancel called after show takes effect the next
        // time the dialog starts.
        isCancelable = outCancel
        val window = dialog?.window ?: return
        // The window is made transparent so only the layout's own background shows, not the
        // window's default frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        params.dimAmount = dimAmount
        // dimAmount has an effect only while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        if (showBottom) {
            params.gravity = Gravity.BOTTOM
        }
        // Example: 16 dp at density 2 gives 32 px on each side, so a screen 720 px wide yields a
        // dialog 656 px wide.
        val marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin.toFloat(),
                resources.displayMetrics).toInt()
        params.width = resources.displayMetrics.widthPixels - 2 * marginPx
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning attributes is what pushes the edited params to the window; editing the
        // returned object alone does not.
        window.attributes = params
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(MARGIN, margin)
        outState.putFloat(DIM, dimAmount)
        outState.putBoolean(SHOW_BOTTOM, showBottom)
        outState.putBoolean(OUT_CANCEL, outCancel)
    }

    /**
     * margin is in dp, on each side.
     */
    fun setMargin(margin: Int): BaseDialogFragment {
        this.margin = margin
        return this
    }

    fun setDimAmout(dimAmount: Float): BaseDialogFragment {
        this.dimAmount = dimAmount
        return this
    }

    fun setShowBottom(showBottom: Boolean): BaseDialogFragment {
        this.showBottom = showBottom
        return this
    }

    /**
     * false keeps the dialog open on a touch outside it and on Back.
     */
    fun setOutCancel(outCancel: Boolean): BaseDialogFragment {
        this.outCancel = outCancel
        return this
    }

    /**
     * A null manager shows nothing.
     */
    fun show(manager: FragmentManager?): BaseDialogFragment {
        if (manager != null) {
            // The tag is the class's simple name, so two dialogs of the same class share it.
            super.show(manager, javaClass.simpleName)
        }
        return this
    }
}
