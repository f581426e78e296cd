/*
 * Lets a teacher write a homework title and body, pick target classes in a multi-choice dialog,
 * and attach photos from the camera or album, then submit it all through the presenter. On start
 * it asks for the teacher's class list, and the reply builds the dialog. On submit, imageList acts
 * as a queue: images are encoded and uploaded one at a time, and each returned URL is added to
 * urlList. When the queue is empty, the homework request is sent with those URLs. The
 * isUploadImage flag tells showBusinessError whether a failure belongs to an image upload or to
 * the homework request.
 */
package com.valrobex.tigercloud.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.adapter.HomeworkAddAdapter
import com.valrobex.tigercloud.adapter.interfaces.IClickListener
import com.valrobex.tigercloud.app.TigerApplication
import com.valrobex.tigercloud.base.BaseFragment
import com.valrobex.tigercloud.bean.BaseResponse
import com.valrobex.tigercloud.bean.ClassesBean
import com.valrobex.tigercloud.bean.ErrorBean
import com.valrobex.tigercloud.bean.request.HomeworkAdd
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.dagger.component.DaggerActivityComponent
import com.valrobex.tigercloud.mvp.contract.HomeworkAddContract
import com.valrobex.tigercloud.mvp.model.HomeworkAddModel
import com.valrobex.tigercloud.mvp.presenter.HomeworkAddPresenter
import com.valrobex.tigercloud.utils.FileUtils
import com.valrobex.tigercloud.utils.PictureSelectUtils
import com.valrobex.tigercloud.utils.PreferencesUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.log.L
import com.valrobex.tigercloud.view.MultipleStatusView
import com.valrobex.tigercloud.view.loadingbutton.LoadingButton

import kotlinx.android.synthetic.main.fragment_homework_add.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pub.devrel.easypermissions.EasyPermissions

class HomeworkAddFragment :
    BaseFragment<HomeworkAddPresenter, HomeworkAddModel>(),
    HomeworkAddContract.View, EasyPermissions.PermissionCallbacks {

    private lateinit var alertBuilder: AlertDialog.Builder
    private var alertDialog: AlertDialog? = null
    /**
     * Only the most recent image-decoding coroutine is kept here, and onDestroy cancels it.
     */
    private var job: Job? = null
    private var uri: Uri? = null
    private var cameraFilePath = ""
    /**
     * Its order matches the dialog items built in setDialog, so showClasses can map checked index
     * i straight to classesList[i].
     */
    private var classesList = mutableListOf<ClassesBean>()
    /**
     * Rebuilt every time the dialog is confirmed, and it must be non-empty before a submit is
     * allowed.
     */
    private var selectList = mutableListOf<HomeworkAdd.ClassTitle>()
    private var mAdapter: HomeworkAddAdapter? = null
    /**
     * The bitmaps shown in the grid, which also serve as the upload queue; uploadImages removes
     * items from the front, so a finished upload chain leaves this list empty.
     */
    private var imageList = mutableListOf<Bitmap>()
    private val REQUEST_CODE_CAMERA = 1111
    private val REQUEST_CODE_PHOTO = 2222
    /**
     * Only used as the denominator of the character counter; nothing here limits the input length.
     */
    private val max = 500
    /**
     * Set once an image upload request is sent and cleared by addHomework, so errors can be sent
     * to the right handler.
     */
    private var isUploadImage = false
    /**
     * Server image URLs, kept in upload order and sent with the homework.
     */
    private var urlList = mutableListOf<String>()
    /**
     * Holds the page title from getInstance until initView shows it; on submit it is overwritten
     * with the typed homework title.
     */
    private var mTitle = ""
    private var mValue = ""
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Builds an activity component from the application-wide component held on TigerApplication;
     * the passed parameter is not used.
     */
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {
        DaggerActivityComponent.builder()
            .applicationComponent(TigerApplication.mApplicationComponent)
            .build()
            .inject(this)
    }

    companion object {
        val TAG: String = HomeworkAddFragment::class.java.simpleName
        /**
         * The title is stored on the field, not in the empty arguments Bundle.
         */
        fun getInstance(title: String): HomeworkAddFragment {
            val fragment = HomeworkAddFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_homework_add
    }

    /**
     * The class list is requested first so the dialog can be built whenever the reply arrives; the
     * loading button is configured before the listeners are attached.
     */
    override fun startFragmentEvents() {
        L.init(HomeworkAddFragment::class.java)
        getClassesList()
        initLoadingButton()
        initView()
    }

    private fun initView() {
        tv_common_title.text = mTitle

        mAdapter = HomeworkAddAdapter(mContext)
        // Thumbnails are laid out five to a row.
        rv_homework_add.layoutManager = GridLayoutManager(mContext, 5)
        rv_homework_add.adapter = mAdapter
        // The adapter reports the tapped thumbnail's position, and that image is removed.
        mAdapter?.setOnClickListener(object : IClickListener {
            override fun onClicked(position: Int) {
                deleteImage(position)
            }
        })

        //返回
        btn_bar_back.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        //选择班级
        rl_homework_select_classes.setOnClickListener {
            showMMultipleAlertDialog(it)
        }

        //拍摄图片
        btn_homework_add_camera.setOnClickListener {
            getPermission(true)
        }
        btn_homework_add_photo.setOnClickListener {
            getPermission(false)
        }

        //添加作业
        btn_homework_add.setOnClickListener {
            // The checks run in order: title, body, then classes. The first failing check shows a
            // toast and returns, so the button never enters loading.
            mTitle = et_homework_title.text.toString().trim()
            mValue = et_homework_value.text.toString().trim()

            if (TextUtils.isEmpty(mTitle)) {
                ToastUtils.makeShortToast("作业标题不能为空")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mValue)) {
                ToastUtils.makeShortToast("作业内容不能为空")
                return@setOnClickListener
            }
            if (selectList.isEmpty()) {
                ToastUtils.makeShortToast("请选择发布班级")
                return@setOnClickListener
            }
            // With images, the upload chain runs and calls addHomework once the queue empties;
            // without images, the homework is sent directly.
            if (imageList.isNotEmpty()) {
                uploadImages()
            } else {
                addHomework()
            }
            // Because setDisableClickOnLoading(true) is set, repeated taps are ignored while the
            // request is running.
            btn_homework_add.start()
            btn_homework_add.text = getString(R.string.str_notice_edit_upload)
        }

        //作业内容字数提示
        et_homework_value.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {

            }

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // For example, typing 12 characters shows "12/500".
                val num = text?.length
                tv_homework_add_work_num.text = "$num/$max"
            }

        })
    }

    /**
     * The position matches the imageList index because the adapter is always given imageList
     * itself.
     */
    private fun deleteImage(position: Int) {
        imageList.removeAt(position)
        mAdapter?.update(imageList, true)
    }

    private fun initLoadingButton() {
        //初始化按钮
        btn_homework_add.cancel()
        btn_homework_add.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        btn_homework_add.setEnableShrink(false)
            .setDisableClickOnLoading(true)
            .setShrinkDuration(450)
            .setLoadingColor(btn_homework_add.textColors.defaultColor)
            .setLoadingStrokeWidth((btn_homework_add.textSize * 0.14f).toInt())
            .setLoadingPosition(0)
            .setCompleteDrawable(R.drawable.ic_successful)
            .setFailDrawable(R.drawable.ic_fail)
            .setEndDrawableKeepDuration(900)
            .setLoadingEndDrawableSize((btn_homework_add.textSize * 2).toInt())
            .setOnLoadingListener(object :
                LoadingButton.OnLoadingListenerAdapter() {
                // Puts the normal submit label back after the success animation.
                override fun onCompleted() {
                    super.onCompleted()
                    btn_homework_add.text = getString(R.string.str_homework_add_btn)
                }
            })
    }

    /**
     * Takes the head of the queue, encodes it, and removes it before sending. A bitmap that fails
     * to encode is skipped by recursing to the next one, and an empty queue goes on to
     * addHomework. Example: with two images, A is sent; its success sends B; B's success finds the
     * list empty and submits with two URLs.
     */
    private fun uploadImages() {
        if (imageList.isNotEmpty()) {
            val bitmap = imageList[0]
            val base64 = FileUtils.bitmapToBase64(bitmap)
            imageList.remove(bitmap)
            if (base64 != null) {
                val imageMap = mutableMapOf<String, String>()
                // The current time in milliseconds is used as the image name.
                imageMap["imgName"] = System.currentTimeMillis().toString()
                imageMap["folderName"] = "homework"
                imageMap["imgType"] = "jpg"
                imageMap["base64"] = base64
                mPresenter?.uploadImage(imageMap)
                isUploadImage = true
            } else {
                uploadImages()
            }
        } else {
            addHomework()
        }
    }

    private fun addHomework() {
        // From here on, errors are treated as failures of the homework request.
        isUploadImage = false
        val teacherId = PreferencesUtil.getString("TEACHER_ID")
        // Constructor argument order: classes, body, URLs, teacher id, title.
        val homework = HomeworkAdd(selectList, mValue, urlList, teacherId, mTitle)
        mPresenter?.addHomework(homework)
    }

    /**
     * Runs on each non-empty class reply. Items are the class subtitles, and all start unchecked.
     */
    private fun setDialog(data: MutableList<ClassesBean>) {
        alertBuilder = AlertDialog.Builder(activity!!)
        val items = mutableListOf<String>()
        data.forEach {
            items.add(it.subtitle)
        }
        val arrOpts = BooleanArray(items.size)
        for (i in arrOpts.indices) {
            arrOpts[i] = false
        }
        alertBuilder.setTitle("选择班级")
        alertBuilder.setMultiChoiceItems(
            items.toTypedArray<CharSequence>(),
            arrOpts,
            DialogInterface.OnMultiChoiceClickListener { dialog, which, isChecked ->
                L.i("position:$which  isChecked:$isChecked")
                // arrOpts outlives a single showing, so the OK button reads the latest ticks,
                // including ones from earlier openings.
                arrOpts[which] = isChecked
            })
        alertBuilder.setPositiveButton("确定") { dialog, which ->
            showClasses(arrOpts)
            alertDialog?.dismiss()
        }
        alertBuilder.setNegativeButton("取消") { _, _ ->
            alertDialog?.dismiss()
        }
        alertDialog = alertBuilder.create()
    }

    /**
     * Each checked index adds a ClassTitle of the class id and gradeName+className. The label is
     * the subtitles joined with a trailing space, for example two picks give "X Y ".
     */
    private fun showClasses(arrOpts: BooleanArray) {
        selectList.clear()
        var title = ""
        for (i in arrOpts.indices) {
            if (arrOpts[i])
                run {
                    val class_title = classesList[i].gradeName + classesList[i].className
                    val classTitle = HomeworkAdd.ClassTitle(classesList[i].classID, class_title)
                    selectList.add(classTitle)
                    title = title + classesList[i].subtitle + " "
                }
        }
        tv_homework_add_classes.text = title
    }

    /**
     * Until a non-empty class list arrives, alertDialog is null and a tap does nothing.
     */
    private fun showMMultipleAlertDialog(view: View) {
        alertDialog?.show()
    }

    private fun getClassesList() {
        val teacherId = PreferencesUtil.getString("TEACHER_ID")
        val map = mapOf<String, String>(
            "teacherID" to teacherId!!
        )
        mPresenter?.getClassesList(map)
    }

    /**
     * Both camera and storage permissions are required for either source. If they are missing,
     * they are requested with code 1; because onPermissionsGranted is empty, the user has to tap
     * again after granting.
     */
    private fun getPermission(usrCamera: Boolean) {
        if (EasyPermissions.hasPermissions(mContext, *permissions)) {
            if (usrCamera) {
                openCamera()
            } else {
                openPhoto()
            }
        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, *permissions)
        }
    }

    private fun openCamera() {
        PictureSelectUtils.getByCamera(this@HomeworkAddFragment)
        Log.i("------->", " getByCamera(HomeworkAddFragment!!) ")
    }

    //相册选择图片
    private fun openPhoto() {
        PictureSelectUtils.getByAlbum(this@HomeworkAddFragment)
    }

    /**
     * Every result is handled here. A null uri ends the coroutine early; otherwise decoding runs
     * on IO, and the list and adapter are touched only on Main.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        job = GlobalScope.launch(Dispatchers.IO) {
            val uri =
                PictureSelectUtils.getImageUri(activity!!, requestCode, resultCode, data)
                    ?: return@launch

            Log.i("------->", " uri: $uri")
            val bitmap = FileUtils.getBitmapFormUri(mContext, uri)
            withContext(Dispatchers.Main) {
                if (bitmap != null) {
                    imageList.add(bitmap)
                    mAdapter?.update(imageList, true)
                }
            }


        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtils.makeShortToast(" 请同意相关权限，否则功能无法使用")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * The dialog and classesList are both built from the same data, which keeps their indices
     * aligned.
     */
    override fun getClassesListSuccess(data: MutableList<ClassesBean>) {
        if (data.size > 0) {
            tv_homework_add_tip.visibility = View.GONE
            setDialog(data)
            classesList = data.toMutableList()
        } else {
            tv_homework_add_tip.text = "获取授课班级失败~"
            tv_homework_add_tip.visibility = View.VISIBLE
            classesList.clear()
        }
    }

    /**
     * Each URL is stored, then either the next image is sent or the homework is submitted.
     */
    override fun uploadImageSuccess(imageUrl: String) {
        urlList.add(imageUrl)
        if (imageList.isEmpty()) {
            addHomework()
        } else {
            uploadImages()
        }
    }

    /**
     * During an upload, the failed image is already off the queue, so the chain simply continues
     * with the next one. Otherwise the homework request failed, and the button is reset with a
     * failure label.
     */
    override fun showBusinessError(error: ErrorBean) {

        if (!isUploadImage) {

            btn_homework_add.text = getString(R.string.str_notice_edit_upload_fail)
            btn_homework_add.cancel()

        } else {
            uploadImages()
        }
    }

    override fun addHomeworkSuccess(data: BaseResponse<Any>) {
        // Only a status code of "2000" counts as success; success also leaves the screen.
        if (data.resultStatusCode == "2000") {
            btn_homework_add.text = getString(R.string.str_notice_edit_upload_success)
            btn_homework_add.complete()
            fragmentManager?.popBackStack()
        } else {
            btn_homework_add.text = getString(R.string.str_notice_edit_upload_fail)
            btn_homework_add.fail()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a decode that is still running so it cannot touch the list or adapter afterwards.
        job?.cancel()
    }

    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    override fun onUserVisible() {

    }

    override fun onFirstUserInvisible() {

    }

    override fun onUserInvisible() {

    }

    override fun onFirstUserVisible() {

    }


}
