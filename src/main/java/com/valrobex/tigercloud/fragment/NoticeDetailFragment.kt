/*
 * Shows one notice or announcement and lets the user open or download its attachments. On start,
 * startFragmentEvents reads the type, id and read flag from the arguments, and getDetail builds
 * the request that asks the presenter for the detail. The reply comes back through
 * getNoticeDetailSuccess, which fills in the header, the HTML body and the attachment list.
 * Tapping an image attachment opens it in ScanImageActivity. Any other file is sent to the
 * presenter for download into the external Downloads folder, but only once storage permission is
 * held and the file name stays inside that folder. savePath, fileName and downloadHandled link
 * each click to downloadApkCompleted, which opens the saved file.
 */
package com.valrobex.tigercloud.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.activity.ScanImageActivity
import com.valrobex.tigercloud.adapter.NoticeFileAdapter
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.NoticeDetail
import com.valrobex.tigercloud.config.AppConfig
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.mvp.contract.NoticeDetailContract
import com.valrobex.tigercloud.mvp.model.NoticeDetailModel
import com.valrobex.tigercloud.mvp.presenter.NoticeDetailPresenter
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.FileUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.view.MultipleStatusView

import java.io.File
import java.util.regex.Pattern

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

import pub.devrel.easypermissions.EasyPermissions

class NoticeDetailFragment : BaseFragment<NoticeDetailPresenter, NoticeDetailModel>(), NoticeDetailContract.View {
    private var mTitle: String? = null
    private var mAdapter: NoticeFileAdapter? = null
    /**
     * Cleared on each download click and set by downloadApkCompleted, so each download opens its
     * file at most once.
     */
    private var downloadHandled: Boolean = false
    /**
     * These are defaults; startFragmentEvents overwrites all three from the Bundle when the
     * arguments are present.
     */
    private var aType: Int = TYPE_NOTICE
    private var noticeId: String = ""
    private var isRead: Boolean = false
    private var fileName: String? = null
    private var savePath: String? = null//文件存放地址


    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    override fun startFragmentEvents() {
        Log.i(TAG, "startFragmentEvents")
        arguments?.let {
            aType = it.getInt(TYPE, TYPE_NOTICE)
            noticeId = it.getString(ANID) ?: ""
            isRead = it.getBoolean(ISREAD, false)
        }
        mAdapter = NoticeFileAdapter(mContext)
        requireView().findViewById<ListView>(R.id.lv_notice_file).adapter = mAdapter
        getDetail() // 获取详情
        requireView().findViewById<ImageButton>(R.id.btn_bar_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val fm = fragmentManager
                    val count = fm!!.backStackEntryCount
                    // With no back-stack entries there is nothing to pop, so the whole activity is
                    // finished; otherwise only this fragment is popped.
                    if (count <= 0) {
                        AppManager.finishActivity()
                    } else {
                        fm.popBackStack()
                    }
                }
            })
        // Requests storage permission as soon as the screen opens; the returned value is not used
        // here.
        judgePermissions()
        // Matches URLs that end in an image extension. For example, ".../photo.png" opens the
        // image viewer, while ".../doc.pdf" goes to the download branch.
        val regular = Pattern.compile(".+(.JPEG|.jpeg|.JPG|.jpg|.GIF|.gif|.BMP|.bmp|.PNG|.png)$")
        val mIntent = Intent(mContext, ScanImageActivity::class.java)
        requireView().findViewById<ListView>(R.id.lv_notice_file)
            .onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                val item = if (mAdapter != null) mAdapter!!.getItem(p2) else null
                if (regular.matcher(item?.fileURL).matches()) {
                    mIntent.putExtra(ScanImageActivity.IMAGEURL, item?.fileURL)
                    mContext.startActivity(mIntent)
                } else {
                    // If permission is missing, judgePermissions has just requested it and returns
                    // false, so this tap does nothing and the user has to tap again after
                    // granting.
                    if (judgePermissions()) {//下载文件
                        downloadHandled = false
                        // Always ends with a separator, for example
                        // "/storage/emulated/0/Download/".
                        savePath =
                            Environment.getExternalStorageDirectory().path + File.separator +
                                Environment.DIRECTORY_DOWNLOADS + File.separator
                        fileName = item!!.fileName
                        if (isInsideDir(savePath!!, fileName!!)) {
                            mPresenter?.downloadFile(item.fileURL, fileName!!, savePath!!)
                            ToastUtils.makeShortToast("正在下载文件，请稍后...")
                        } else {
                            ToastUtils.makeShortToast("文件名无效")
                        }
                    }

                }

            }
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows symlinks, then checks that
     * the target lies under the base directory. With dir "/sdcard/Download/", the name "a.pdf"
     * gives "/sdcard/Download/a.pdf" and returns true, while "../a.pdf" gives "/sdcard/a.pdf" and
     * returns false. Adding the separator to the base stops "../Download2/x" from passing.
     */
    private fun isInsideDir(dir: String, name: String): Boolean {
        val base = File(dir).canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it starts the
     * permission request with code 100 and returns false.
     */
    private fun judgePermissions(): Boolean {
        val perms = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(activity!!, *perms)) {
            EasyPermissions.requestPermissions(activity!!, "下载文档需要权限", 100, *perms)
            return false
        }
        return true
    }

    /**
     * For example, a read announcement in the teacher client sends isRead=1, aType=2 and
     * accountType=2, along with the notice id and the saved USERID.
     */
    private fun getDetail() {
        val params = mutableMapOf<String, String>()
        params["anID"] = noticeId
        params["isRead"] = if (isRead) "1" else "0"
        params["aType"] = aType.toString()
        params["accountType"] = if (AppConfig.APP_TEACHER_CLIENT) "2" else "1"
        params["uID"] = PreferencesUtil.getString("USERID")
        mPresenter?.getNoticeDetail(params)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onFirstUserInvisible() {

    }

    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

    companion object {
        val TAG: String = NoticeDetailFragment::class.java.simpleName
        /**
         * TYPE, ANID and ISREAD are Bundle keys that startFragmentEvents reads back. TYPE_NOTICE
         * (1) and TYPE_ANNO (2) are the aType values sent in the request.
         */
        val TYPE: String = "TYPE"
        val TYPE_NOTICE: Int = 1
        val TYPE_ANNO: Int = 2
        val ANID: String = "ANID"
        val ISREAD: String = "ISREAD"

        /**
         * These values are kept in fields and in the Bundle, and getDetail reads them when
         * the fragment starts.
         */
        fun getInstance(title: String, aType: Int, noticeId: String, isRead: Boolean): NoticeDetailFragment {
            val b = Bundle()
            b.putInt(TYPE, aType)
            b.putString(ANID, noticeId)
            b.putBoolean(ISREAD, isRead)
            val sf = NoticeDetailFragment()
            sf.arguments = b
            // The title is kept only in the field and is not written to the Bundle.
            sf.mTitle = title
            sf.aType = aType
            sf.noticeId = noticeId
            sf.isRead = isRead
            return sf
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions with this fragment as the receiver of the grant
        // or deny callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun getNoticeDetailSuccess(it: NoticeDetail) {
        requireView().findViewById<TextView>(R.id.tv_notice_detail_send).text = "发送人：${it.notifier}"
        requireView().findViewById<TextView>(R.id.tv_notice_detail_time).text = "时  间：${it.createDate}"
        requireView().findViewById<TextView>(R.id.tv_notice_detail_to).text = "接收人：${it.notifyParty}"
        requireView().findViewById<TextView>(R.id.tv_notice_detail_title).text = it.aTitle
        // Renders aContents as HTML. HtmlHttpImageGetter loads remote images into the same view,
        // and no base URL is given.
        requireView().findViewById<HtmlTextView>(R.id.tv_notice_detail_content)
            .setHtml(
                it.aContents, HtmlHttpImageGetter(
                    requireView().findViewById<HtmlTextView>(R.id.tv_notice_detail_content),
                    null, true
                )
            )
        // An empty attachment list leaves the adapter untouched.
        if (!it.attached.isEmpty()) mAdapter?.update(it.attached, true)
    }

    /**
     * Progress is only logged; nothing on screen changes.
     */
    override fun downloadApkProgress(progress: Int) {
        Log.i(TAG, "下载进度==== $progress")
    }

    override fun downloadApkCompleted() {
        // The lock and the downloadHandled flag make the completion toast and file opening happen
        // once per download, even if completion is reported more than once. A new download click
        // resets downloadHandled.
        synchronized(this) {
            if (!downloadHandled) {
                downloadHandled = true
                ToastUtils.makeShortToast("下载完成")
                // savePath already ends with a separator, so the string holds a double slash, for
                // example ".../Download//a.pdf", and java.io.File reduces it to a single slash.
                val file = File(savePath + "/" + fileName)
                FileUtils.openFile(context!!, file)
            }

        }

    }
}
