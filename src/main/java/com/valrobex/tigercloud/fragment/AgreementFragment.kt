/*
 * Shows a page whose title comes from mTitle or from the "title" argument, with a back button in
 * the title bar. Every lifecycle hook is empty; startEvents sets the title and wires the back
 * button. The button pops the fragment back stack, or closes the activity through AppManager when
 * the stack is empty.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.view.MultipleStatusView

class AgreementFragment : BaseLazyFragment() {
    private var mTitle: String? = null
    companion object {
        val TAG: String = AgreementFragment::class.java.simpleName
        /**
         * The title is stored in a field and in the arguments bundle.
         */
        fun getInstance(title: String): AgreementFragment {
            val fragment = AgreementFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_agreement
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
    }

    override fun onFirstUserInvisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun startEvents() {
        // mTitle wins when set; the bundle's "title" entry is the fallback, since only arguments
        // survive when Android recreates the fragment.
        requireView().findViewById<TextView>(R.id.tv_common_title).text = mTitle ?: arguments?.getString("title")
        requireView().findViewById<ImageButton>(R.id.btn_bar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no back-stack entries there is nothing to pop, so the whole activity is
                // finished; otherwise only the top back-stack entry is popped.
                if (fragmentManager?.backStackEntryCount!! <= 0) {
                    AppManager.finishActivity()
                } else {
                    fragmentManager?.popBackStack()
                }
            }
        })
    }
}
