/*
 * Collects a feedback message, an optional contact and album pictures, then sends them through the
 * presenter. Typing updates a character counter. Each picked picture is decoded on an IO coroutine
 * and appended to imageList on the main thread, and the grid adapter is refreshed from that list.
 * Tapping an image in the adapter removes it. commit validates the text, base64-encodes the
 * pictures, shows a progress bar and calls the presenter, whose three callbacks hide the bar and
 * then either open a result screen or show a toast.
 */
package com.valrobex.tigercloud.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.HomeworkAddAdapter
import com.valrobex.tigercloud.adapter.interfaces.IClickListener
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.request.HelpMessage
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.HelpContract
import com.valrobex.tigercloud.mvp.model.HelpModel
import com.valrobex.tigercloud.mvp.presenter.HelpPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.FileUtils
import com.valrobex.tigercloud.utils.PictureSelectUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.clickWithTrigger
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView

import kotlinx.android.synthetic.main.fragment_help.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpFragment : BaseFragment<HelpPresenter, HelpModel>(), HelpContract.View {

    /**
     * Set only by getInstance and shown as the title in initView; the arguments bundle stays
     * empty, so the title is kept only on this instance.
     */
    private var mTitle: String? = null

    private val REQUEST_CODE_PHOTO = 2222

    var mAdapter: HomeworkAddAdapter? = null

    /**
     * Holds only the most recently launched decode coroutine, so onDestroy can cancel it.
     */
    private var job: Job? = null

    /**
     * The list behind the adapter: every add or remove is followed by mAdapter.update, so adapter
     * positions equal indexes here, which deleteImage relies on.
     */
    var imageList: MutableList<Bitmap> = mutableListOf()

    // maximum length shown in the feedback counter
    private val max = 500

    companion object {
        val TAG: String = HelpFragment::class.java.simpleName
        fun getInstance(title: String): HelpFragment {
            val fragment = HelpFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getContentViewLayoutId() = R.layout.fragment_help

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    /**
     * Builds the component from the static TigerApplication.mApplicationComponent rather than from
     * the passed parameter.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun startFragmentEvents() {
        initView()
    }

    private fun initView() {
        tv_common_title.text = mTitle
        mAdapter = HomeworkAddAdapter(mContext)
        // Five picture thumbnails per row.
        rv_help_image.layoutManager = GridLayoutManager(mContext, 5)
        rv_help_image.adapter = mAdapter
        btn_bar_back.setOnClickListener {
            AppManager.finishActivity(activity!!)
        }
        et_help_value.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the current length against max, for example 12 characters shows "12/500"; the
            // limit is only displayed here and is not enforced.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val value = s?.length
                tv_help_value_num.text = "$value" + "/" + max
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        btn_commit_help.clickWithTrigger(3000) {
            commit()
        }
        btn_help_add_photo.setOnClickListener {
            openPhoto()
        }

        mAdapter?.setOnClickListener(object : IClickListener {
            override fun onClicked(position: Int) {
                deleteImage(position)
            }

        })

    }

    /**
     * Both fields are trimmed first. Blank content stops with a toast, and so does content shorter
     * than five characters, so "abcd" is rejected and "abcde" is sent.
     */
    private fun commit() {
        val content = et_help_value.text.toString().trim()
        val contact = et_help_contact.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeShortToast("反馈内容不能为空！")
            return
        }
        if (content.length < 5) {
            ToastUtils.makeShortToast("反馈内容字数过少！")
            return
        }
        val helpMessage = HelpMessage()
        if (imageList.isNotEmpty()) {
            val attachedList = mutableListOf<HelpMessage.Attached>()
            imageList.forEach {
                val imageData = FileUtils.bitmapToBase64NoWrap(it)
                // Each attachment is named with the current time in milliseconds plus ".jpg".
                val imageName = System.currentTimeMillis().toString()
                // When a bitmap fails to encode (null), it is skipped, so the attachment list can
                // be shorter than imageList.
                imageData?.let { it1 -> HelpMessage.Attached(it1, imageName + ".jpg") }
                    ?.let { it2 ->
                        attachedList.add(
                            it2
                        )
                    }
            }
            helpMessage.attacheds = attachedList
        }
        // When the contact is blank, the stored "USERNAME" preference is sent instead.
        if (TextUtils.isEmpty(contact)) {
            helpMessage.contact = PreferencesUtil.getString("USERNAME")
        } else {
            helpMessage.contact = contact
        }
        helpMessage.content = content
        mPresenter?.commitHelp(helpMessage)
        // The bar stays visible until commitHelpSuccess, showBusinessError or showException hides
        // it.
        pb_help_commit.visibility = View.VISIBLE
    }

    /**
     * i is the adapter position passed from the click listener and, per the list's invariant, the
     * same index in imageList.
     */
    private fun deleteImage(i: Int) {
        imageList.removeAt(i)
        mAdapter?.update(imageList, true)
    }

    private fun openPhoto() {
        PictureSelectUtils.getByAlbum(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with data is handled here; requestCode and resultCode are not checked here
        // but are passed to getImageUri.
        if (data != null) {
            // decode the picked image off the main thread, then add it on the main thread
            job = GlobalScope.launch(Dispatchers.IO) {
                val imageUri = PictureSelectUtils.getImageUri(activity!!, requestCode, resultCode, data)
                val bitmap = FileUtils.getBitmapFormUri(mContext, imageUri)
                // The list and adapter are changed on the main thread; a picture that decodes to
                // null is dropped without notice.
                withContext(Dispatchers.Main) {
                    if (bitmap != null) {
                        imageList.add(bitmap)
                        mAdapter?.update(imageList, true)
                    }
                }
            }
        }
    }

    override fun commitHelpSuccess(data: BaseResponse<Any>) {
        pb_help_commit.visibility = View.GONE
        // Only resultStatusCode "2000" counts as success and puts ResultFragment on the back stack
        // in fl_common_container. Any other code shows the server's resultMessage, or a fixed
        // failure text when that message is null or empty.
        if (data.resultStatusCode == "2000") {
            replaceFragmentWithStack(
                ResultFragment.getInstance(
                    ResultFragment.TYPE_HELP,
                    true
                ), R.id.fl_common_container, ResultFragment.TAG
            )
        } else {
            ToastUtils.makeTopToast(
                activity!!,
                if (data.resultMessage != null && !TextUtils.isEmpty(data.resultMessage)) data.resultMessage else "反馈失败",
                false
            )
        }
    }

    /**
     * Shows the same fixed failure text as showException, whatever the ErrorBean holds.
     */
    override fun showBusinessError(error: ErrorBean) {
        pb_help_commit.visibility = View.GONE
        ToastUtils.makeTopToast(activity!!, "反馈失败", false)
    }

    override fun showException(error: ErrorBean) {
        ToastUtils.makeTopToast(activity!!, "反馈失败", false)
        pb_help_commit.visibility = View.GONE
    }

    /**
     * Cancels any decode coroutine that is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    override fun onFirstUserInvisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }
}
