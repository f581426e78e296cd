/*
 * Base fragment that delays its first setup until it is both attached to a created activity and
 * shown to the user. After that, it reports visibility changes through the IBaseLazyFragment
 * callbacks. Visibility arrives two ways: from setUserVisibleHint, and from onResume and onPause,
 * which only report when the hint is true. initPrepare joins the activity-created event and the
 * first-visible event, so onFirstUserVisible fires on whichever of the two comes second. It also
 * implements the BaseView feedback methods using a status view, a loading dialog and a top tip
 * dialog, all built before use.
 */
package com.valrobex.tigercloud.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.net.RetrofitException
import com.valrobex.tigercloud.view.LoadingDialog
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.TopTipDialog


abstract class BaseLazyFragment : Fragment(), IBase,
        IBaseLazyFragment, BaseContract.BaseView {

    /**
     * Set in onAttach from the fragment's context; hideSoft later casts it to Activity.
     */
    protected lateinit var mContext: Context
    protected var mMultipleStatusView: MultipleStatusView? = null
    /**
     * Created in onCreate, so the dialog-loading methods must not run before then.
     */
    lateinit var mLoadingDialog: LoadingDialog


    /**
     * Built in onCreate; showDialog dereferences it with !!, so calling that earlier throws.
     */
    private var tipDialog: TopTipDialog? = null

    /**
     * Skips the first onResume, because the first visibility is handled through initPrepare
     * instead.
     */
    private var isFirstResume = true


    /**
     * These two flags send the first true hint to initPrepare and the first false hint to
     * onFirstUserInvisible; later hints go to onUserVisible and onUserInvisible.
     */
    private var isFirstVisible = true
    private var isFirstInvisible = true
    /**
     * Set by the first initPrepare call; once it is true, each later initPrepare call fires
     * onFirstUserVisible.
     */
    private var isPrepared = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mContext = context!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tipDialog = TopTipDialog(mContext)
        mLoadingDialog = LoadingDialog(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of 0 means the subclass supplies none, and the superclass's view is
        // returned.
        return if (getContentViewLayoutId() != 0) {
            // Inflated without a parent, so the new view is not attached to container here.
            inflater.inflate(getContentViewLayoutId(), null)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched after the view exists; a null result makes showLoading do nothing.
        mMultipleStatusView = getLoadingMultipleStatusView()
        startEvents()
    }


    /**
     * One of the two initPrepare callers; if the visible hint already arrived, this call fires
     * onFirstUserVisible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPrepare()
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        // A fragment only counts as shown on resume when its hint is true.
        if (userVisibleHint) {
            onUserVisible()
        }
    }


    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            onUserInvisible()
        }
    }

    /**
     * The fragment's view, which must exist by now (androidx.fragment 1.0 has no requireView).
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    }

    /**
     * Hides the soft keyboard for the currently focused view.
     */
    protected fun hideSoft() {
        val manager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = (mContext as Activity).currentFocus
        manager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
                initPrepare()
            } else {
                onUserVisible()
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false
                onFirstUserInvisible()
            } else {
                onUserInvisible()
            }
        }
    }

    /**
     * Synchronized so the check and the set of isPrepared act as one step. Example:
     * onActivityCreated runs first and only sets the flag; a later setUserVisibleHint(true) then
     * fires onFirstUserVisible, and the reverse order gives the same result.
     */
    @Synchronized
    private fun initPrepare() {
        if (isPrepared) {
            onFirstUserVisible()
        } else {
            isPrepared = true
        }
    }

    override fun showLoading() {
        mMultipleStatusView?.showLoading()
    }

    /**
     * A non-empty msg is passed to setTitleText and show is called on its result; an empty msg
     * shows the dialog with its current title.
     */
    override fun showDialogLoading(msg: String) {
        (if (!TextUtils.isEmpty(msg)) mLoadingDialog.setTitleText(msg) else mLoadingDialog).show()
    }

    override fun dismissDialogLoading() {
        mLoadingDialog.dismiss()
    }

    override fun showBusinessError(error: ErrorBean) {
        showDialog(false, error.msg)
    }

    override fun showException(error: ErrorBean) {
        // Errors whose code equals the network error constant, compared as strings, show no tip.
        if (error.code != RetrofitException.NETWORD_ERROR.toString()) {
            showDialog(false, error.msg)
        }
    }

    /**
     * success selects the success or fail color pair for the message text and background before
     * the message is shown.
     */
    protected fun showDialog(success: Boolean, msg: String) {
        if (success) {
            tipDialog!!.setMessageColor(ContextCompat.getColor(mContext, R.color.tip_txt_success_color))
            tipDialog!!.setBackground(ContextCompat.getColor(mContext, R.color.tip_txt_success_bg))
        } else {
            tipDialog!!.setMessageColor(ContextCompat.getColor(mContext, R.color.tip_txt_fail_color))
            tipDialog!!.setBackground(ContextCompat.getColor(mContext, R.color.tip_txt_fail_bg))
        }
        tipDialog!!.setMessage(msg)
        tipDialog!!.show()
    }


    override fun onDetach() {
        super.onDetach()
        try {
            // Clears Fragment's private mChildFragmentManager field by reflection; a missing or
            // inaccessible field is rethrown as RuntimeException, so the detach fails.
            val f = Fragment::class.java.getDeclaredField("mChildFragmentManager")
            f.isAccessible = true
            f.set(this, null)
        } catch (e: NoSuchFieldException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
