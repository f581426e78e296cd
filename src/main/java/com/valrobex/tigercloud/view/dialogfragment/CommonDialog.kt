package com.valrobex.tigercloud.view.dialogfragment

import android.os.Bundle

/**
 * BaseDialogFragment whose layout is given by setLayoutId and bound by a ViewConvertListener.
 */
class CommonDialog : BaseDialogFragment() {

    companion object {
        private const val LAYOUT_ID = "layout_id"

        @JvmStatic
        fun newInstance(): CommonDialog = CommonDialog()
    }

    private var layoutId = 0
    private var convertListener: ViewConvertListener? = null

    fun setLayoutId(layoutId: Int): CommonDialog {
        this.layoutId = layoutId
        return this
    }

    fun setConvertListener(convertListener: ViewConvertListener): CommonDialog {
        this.convertListener = convertListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(LAYOUT_ID)
        }
    }

    override fun intLayoutId(): Int = layoutId

    /**
     * A dialog recreated by the system has lost its listener and cannot be bound, so it closes.
     */
    override fun convertView(holder: DialogViewHolder, dialog: BaseDialogFragment) {
        val listener = convertListener
        if (listener == null) {
            dismissAllowingStateLoss()
            return
        }
        listener.convertView(holder, dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(LAYOUT_ID, layoutId)
    }
}
