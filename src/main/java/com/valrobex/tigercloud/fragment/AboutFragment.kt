/*
 * Shows the screen title, the installed version and an agreement link, and runs a self-update flow
 * through the presenter. Tapping the update row sends the installed versionName to the presenter,
 * and checkUpdateSuccess then either shows an up-to-date toast or opens a two-button confirm
 * dialog. Confirming opens a progress dialog and asks the presenter to download update.apk into
 * the cache directory; downloadApkProgress moves the bar and downloadApkCompleted passes the saved
 * path to the installer. startFragmentEvents must run before any update call, because it creates
 * the dialog builder that showUpdateDialog dereferences.
 */
package com.valrobex.tigercloud.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.UpdateBean
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.AboutContract
import com.valrobex.tigercloud.mvp.model.AboutModel
import com.valrobex.tigercloud.mvp.presenter.AboutPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.InstallApkUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.StatusDialog
import com.valrobex.tigercloud.view.dialogfragment.BaseDialogFragment
import com.valrobex.tigercloud.view.dialogfragment.CommonDialog
import com.valrobex.tigercloud.view.dialogfragment.DialogViewHolder
import com.valrobex.tigercloud.view.dialogfragment.ViewConvertListener
import java.io.File

/**
 * 描述： 关于
 */

class AboutFragment: BaseFragment<AboutPresenter, AboutModel>(), AboutContract.View{
    companion object {
        val TAG: String = AboutFragment::class.java.getSimpleName()
        /**
         * The title is stored straight in mTitle; the argument bundle stays empty.
         */
        fun getInstance(title: String): AboutFragment {
            val bundle = Bundle()
            val fragment = AboutFragment()
            fragment.setArguments(bundle)
            fragment.mTitle = title
            return fragment
        }
    }
    /**
     * savePath and apkPath are set by downloadApk and read by downloadApkCompleted, so they always
     * describe the most recent download.
     */
    private var savePath = ""
    private var apkPath = ""
    private var mTitle: String? = null
    /**
     * Filled by the download dialog's convert listener once its view is built; until then the safe
     * calls drop progress updates.
     */
    private var mProgressBar: ProgressBar? = null
    private var mTvProgress: TextView? = null
    private var downloadFragment: BaseDialogFragment? = null
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private var mStatusDialog: StatusDialog? = null
    private var mDialogBuilder: StatusDialog.Builder? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_about
    }

    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        // Uses the application-wide component from TigerApplication rather than the passed
        // parameter.
        DaggerActivityComponent.builder().applicationComponent(TigerApplication.mApplicationComponent).build()
            .inject(this)
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onFirstUserVisible() {

    }

    override fun onFirstUserInvisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun startFragmentEvents(){
        val tv = requireView().findViewById<TextView>(R.id.tv_common_title)
        tv.setText(mTitle)
        val version = requireView().findViewById<TextView>(R.id.tv_about_version)
        version.setText(mContext.getPackageManager().getPackageInfo(TigerApplication.Companion.context.getPackageName(), 0).versionName)
        mDialogBuilder = StatusDialog.Builder(mContext)
        // Built once and reused on every tap of the agreement row.
        val agreementFragment =
            AgreementFragment.getInstance("老虎云用户协议和隐私政策")
        requireView().findViewById<TextView>(R.id.tv_about_agreement)
            .setOnClickListener {
                replaceFragmentWithStack(agreementFragment,
                    R.id.fl_common_container,
                    AgreementFragment.TAG
                )
            }
        requireView().findViewById<ImageButton>(R.id.btn_bar_back)
            .setOnClickListener { AppManager.finishActivity(requireActivity()) }
        requireView().findViewById<RelativeLayout>(R.id.btn_check_update)
            .setOnClickListener {
                checkUpdate()
            }
    }

    private fun checkUpdate() {
        val version = requireActivity().packageManager.getPackageInfo(TigerApplication.Companion.context.getPackageName(), 0).versionName
        mPresenter?.checkUpdate(version)
    }


    override fun checkUpdateSuccess(data: UpdateBean) {
        // Both conditions are needed: upgrade=true with an empty url still ends in the up-to-date
        // toast.
        if (data.upgrade&&!TextUtils.isEmpty(data.url)){
            showUpdateDialog(data.url)
        }else{
            ToastUtils.makeShortToast("当前已是最新版本")
        }
    }
    /**
     * 是否更新
     * @param url downloadUrl
     */
    private fun showUpdateDialog(url: String) {
        val mColor = ContextCompat.getColor(mContext, R.color.color_blue_light)
        // Back-press cancel and outside-touch cancel are disabled, so the dialog closes only
        // through one of its two buttons.
        mStatusDialog = mDialogBuilder!!.setTitle(getString(R.string.str_update_tip_title))
            .setMessage(getString(R.string.str_update_tip_value)).setButtonNum(2)
            .setButtonLeft(
                getString(R.string.str_cancel)
            ) { mStatusDialog?.dismiss() }.setButtonRight(getString(R.string.str_sure)) {
                // Closes the confirm dialog before the progress dialog opens.
                mStatusDialog?.dismiss()
                downloadApk(url)
            }.setButtonRightColor(mColor).setShowSelectText(false)
            .setCanceledOnTouchOutside(false).setCancelable(false).create()
        mStatusDialog?.show()
    }

    /**
     * 下载软件
     * @param url URL
     */
    private fun downloadApk(url: String) {
         setDownloadDialog()
         val cacheDir = mContext.getCacheDir()
         // With a cache dir of /x/cache, savePath becomes /x/cache/ and apkPath becomes
         // /x/cache/update.apk; the file name passed to the presenter must match the one in
         // apkPath, or the installer will not find the file.
         savePath = cacheDir.path + File.separator
         apkPath = savePath + "update.apk"
         mPresenter?.downloadApk(url, "update.apk", savePath)
     }

    /**
     * 下载
     */
    private fun setDownloadDialog() {
        downloadFragment = CommonDialog.newInstance()
            .setLayoutId(R.layout.dialog_download)
            .setConvertListener(object : ViewConvertListener {
                override fun convertView(holder: DialogViewHolder?, fragment: BaseDialogFragment?) {
                    mProgressBar = holder?.getView(R.id.pb_download_progress)
                    mTvProgress = holder?.getView(R.id.tv_download_progress)
                }
            })
            .setDimAmout(0.4f)
            .setOutCancel(false)
            .setMargin(50)
        // Outside cancel is off, so the dialog stays until downloadError or downloadApkCompleted
        // dismisses it.
        downloadFragment?.show(fragmentManager)
    }

    override fun downloadError(e: Throwable) {
       downloadFragment?.dismiss()
        ToastUtils.makeShortToast("下载失败！")
    }


    override fun downloadApkCompleted() {
        downloadFragment?.dismiss()
        // Installs from apkPath, the path set when this download started.
        InstallApkUtil.installApk(apkPath, mContext)
    }

    override fun downloadApkProgress(progress: Int) {
        // Posted to the UI thread so the views are touched only on the main thread, whatever
        // thread reports progress; for example, 42 sets the bar to 42 and the label to 42%.
        requireActivity().runOnUiThread {
            mProgressBar?.setProgress(progress)
            mTvProgress?.setText("$progress%")
        }
    }
}
