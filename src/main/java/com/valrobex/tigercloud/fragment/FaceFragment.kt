/*
 * Shows a face photo, or a placeholder, and lets the user take a new one with the camera, then
 * passes it to CommitFaceFragment. getInstance stores the title, bind id and family flag, and puts
 * the face URL into the companion's mFaceUrl. startEvents reads the arguments back and calls
 * initView, which registers a broadcast receiver and draws the image. Tapping an upload button
 * runs getPermission, then openCamera, then onActivityResult, then setBitmap. setBitmap compresses
 * and decodes the photo off the main thread and opens CommitFaceFragment. The receiver registered
 * in initView must stay paired with the unregister in onDestroy, and mFaceUrl is shared by every
 * instance.
 */
package com.valrobex.tigercloud.fragment

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.valrobex.tigercloud.R
import com.valrobex.tigercloud.base.BaseLazyFragment
import com.valrobex.tigercloud.config.AppConfig.Companion.APP_TEACHER_CLIENT
import com.valrobex.tigercloud.dagger.component.ApplicationComponent
import com.valrobex.tigercloud.utils.AppManager
import com.valrobex.tigercloud.utils.FileUtils
import com.valrobex.tigercloud.utils.ImageFileUtil
import com.valrobex.tigercloud.utils.ToastUtils
import com.valrobex.tigercloud.utils.extension.replaceFragmentWithStack
import com.valrobex.tigercloud.utils.glide.GlideUtils
import com.valrobex.tigercloud.view.MultipleStatusView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.fragment_face.*

import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.Luban

/**
 * 上传照片的碎片
 */
class FaceFragment : BaseLazyFragment(), EasyPermissions.PermissionCallbacks {
    override fun initDaggerInject(mApplicationComponent: ApplicationComponent) {}
    override fun getLoadingMultipleStatusView(): MultipleStatusView? {
        return null
    }

    companion object {
        val TAG: String = FaceFragment::class.java.simpleName
        val BIND_ID: String = "BIND_ID"

        /**
         * Creates an instance for the parent or student flow, with isFamily choosing which
         * placeholder drawable noImage and initView show.
         */
        fun getInstance(title: String, bindId: String, faceUrl: String, isFamily: Boolean): FaceFragment {
            val args = Bundle()
            val fragment = FaceFragment()
            fragment.arguments = args
            fragment.mTitle = title
            fragment.mBindId = bindId
            fragment.isFamily = isFamily
            // Title, bind id and family flag go into fields and into args, so they survive
            // recreation.
            args.putString("TITLE", title)
            args.putString(BIND_ID, bindId)
            args.putBoolean("IS_FAMILY", isFamily)
            // mFaceUrl lives in the companion object, not in the arguments, so every FaceFragment
            // reads the same value and the most recent getInstance call wins.
            mFaceUrl = faceUrl
            return fragment
        }

        /**
         * This variant also takes userId but puts nothing into the bundle, so startEvents finds no
         * keys and falls back to the fields set here; mUserId is held only in its field.
         */
        fun getInstance(title: String, bindId: String, faceUrl: String, userId: String, isFamily: Boolean): FaceFragment {
            val args = Bundle()
            val fragment = FaceFragment()
            fragment.arguments = args
            fragment.mTitle = title
            fragment.mBindId = bindId
            fragment.mUserId = userId
            fragment.isFamily = isFamily
            mFaceUrl = faceUrl
            return fragment
        }

        val FACE_URL: String = "FACE_URL"
        /**
         * faceUrl keeps the last value received by the broadcast receiver, while mFaceUrl is the
         * value initView displays; both are shared across instances.
         */
        var faceUrl: String = ""
        var mFaceUrl: String = ""
    }

    private var isFamily = false
    private var mTitle: String = ""
    private var mBindId: String = ""
    private var mUserId: String = ""

    /**
     * 0X10 is 16; onActivityResult compares against it to recognise the camera result.
     */
    private val CAMERA_REQUEST_CODE = 0X10

    private val PERMISSION_CAMERA_REQUEST_CODE = 0X12

    /**
     * 保存拍照的相片路径
     * Android 10以下使用
     */
    private var mCameraImagePath: String? = null

    private var faceBitmap: Bitmap? = null

    /**
     * 拍照输出的Uri
     **/
    private var mCameraUri: Uri? = null

    /**
     * True on API 29 and above, where openCamera writes through a MediaStore Uri and setBitmap
     * reads back from that Uri instead of mCameraImagePath.
     */
    private val isAndroidQ = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

    override fun startEvents() {
        // getString returns null for a missing key, so each elvis keeps the value already in the
        // field rather than overwriting it.
        arguments?.let {
            mTitle = it.getString("TITLE") ?: mTitle
            mBindId = it.getString(BIND_ID) ?: mBindId
            isFamily = it.getBoolean("IS_FAMILY", isFamily)
        }
        initView()

    }

    /**
     * Teacher client keeps whatever drawable is set and stretches it with FIT_XY; the other
     * clients pick the family or student placeholder and fit it without distortion.
     */
    private fun noImage() {
        if (!APP_TEACHER_CLIENT) {
            if (isFamily) {
                iv_face.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_face_tip))
            } else {
                iv_face.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_face_tip_student))
            }
            iv_face.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            iv_face.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    private fun initView() {
        //弹窗广播
        requireActivity().registerReceiver(broadCast, IntentFilter("reslut_faceUrl"))
        tv_common_title.text = mTitle
        btn_bar_back.setOnClickListener {
            // With an empty back stack this fragment is the first screen of its activity, so the
            // activity is finished; otherwise back returns to the previous fragment.
            if (fragmentManager!!.backStackEntryCount <= 0) {
                AppManager.finishActivity(requireActivity())
            } else {
                fragmentManager?.popBackStack()
            }
        }
        // Only one upload button is visible per client type, and both call getPermission.
        if (APP_TEACHER_CLIENT) {
            btn_upload_face_parent.visibility = View.GONE
            btn_upload_face.visibility = View.VISIBLE
        } else {
            btn_upload_face_parent.visibility = View.VISIBLE
            btn_upload_face.visibility = View.GONE
        }
        // When a URL is known it is loaded with img_face_tip as the Glide placeholder, and both
        // buttons are relabelled to offer a re-upload.
        if (!TextUtils.isEmpty(mFaceUrl)) {
            GlideUtils.loadNormalImage(mFaceUrl, iv_face, R.drawable.img_face_tip)
            iv_face.scaleType = ImageView.ScaleType.FIT_CENTER
            btn_upload_face.text = getString(R.string.str_face_restart_upload)
            btn_upload_face_parent.text = getString(R.string.str_face_restart_upload)
        } else {
            if (!APP_TEACHER_CLIENT) {
                if (isFamily) {
                    iv_face.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_face_tip))
                } else {
                    iv_face.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_face_tip_student))
                }
                iv_face.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                iv_face.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
        btn_upload_face.setOnClickListener {
            getPermission()
        }

        btn_upload_face_parent.setOnClickListener {
            getPermission()

        }
    }

    // 动态权限申请
    private val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )

    // 获取权限
    private fun getPermission() {
        // All three permissions must be held before the camera opens; the request uses code 1, and
        // its result comes back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(mContext, *permissions)) {
            // 已经申请过权限，做想做的事
            openCamera()
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "需要获取您的相机使用权限", 1, *permissions)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * This callback can fire when only some of the requested permissions were granted, so all of
     * them are checked again before the camera is opened.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.hasPermissions(mContext, *permissions)) {
            openCamera()
        }
    }

    /**
     * A denial does nothing, so the user has to tap an upload button again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle ACTION_IMAGE_CAPTURE, resolveActivity returns null and the tap has
        // no effect.
        if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
            // The file name is the current time in milliseconds plus ".jpg" inside a tigerCloud
            // folder; this path is only used below API 29.
            mCameraImagePath = FileUtils.createFile(Environment.getExternalStorageDirectory().path + File.separator + "tigerCloud") + File.separator + System.currentTimeMillis() + ".jpg"
            val photoUri = if (isAndroidQ) {
                // 适配Android 10
                createImageUri()
                        .apply {
                            Log.i(TAG, "photoUri:${this}")
                        }
            } else {
                val photoFile = File(mCameraImagePath)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
                    FileProvider.getUriForFile(mContext, "com.valrobex.tigercloud.fileprovider", photoFile)
                } else {
                    Uri.fromFile(photoFile)
                }
            }
            mCameraUri = photoUri
            // createImageUri can return null when the MediaStore insert fails; then the camera is
            // simply not started.
            if (mCameraUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                // Without the write grant the camera app could not write the photo into this
                // content Uri.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera result is ignored silently; only an unexpected request code shows the
        // failure toast.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i(TAG, "mCameraUri:$mCameraUri")
                if (mCameraUri != null) {
                    setBitmap()
                } else {
                    ToastUtils.makeShortToast("拍照失败")
                }
            }
        } else {
            ToastUtils.makeShortToast("拍照失败")
        }
    }

    /**
     * 显示图片
     */
    private fun setBitmap() {
        Log.i("---------->", "setBitmap")
        // Runs on an io thread: Luban compresses the photo synchronously, the first output file is
        // decoded at a bounded 1080 by 720 size, and the bitmap is emitted or an error is raised.
        Observable.create(ObservableOnSubscribe<Bitmap> {
            var result = mutableListOf<File>()
            var bitmap: Bitmap? = null
            if (isAndroidQ) {
                if (mCameraUri != null) {
                    // On API 29 and above, the content Uri is turned back into a file path because
                    // Luban loads from that path here.
                    result = Luban.with(mContext).load(ImageFileUtil.getFilePathFromURI(mContext, mCameraUri))
                            .get()
                }
            } else {
                result = Luban.with(mContext).load(mCameraImagePath).get()
            }
            // An empty Luban result leaves bitmap null, which leads to onError below.
            if (result != null && result.size > 0) {
                Log.i("---------->", "" + result[0].length())
                bitmap = FileUtils.getDecodeBitmapFromFile(
                        result[0].absolutePath, 1080, 720)
            }
            if (bitmap != null) {
                it.onNext(bitmap!!)
            } else {
                it.onError(Throwable("图片加载失败"))
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Bitmap> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Bitmap) {
                        // Replaces this page with CommitFaceFragment on the back stack and hands
                        // it the decoded bitmap, so back navigation returns here.
                        this@FaceFragment.replaceFragmentWithStack(CommitFaceFragment.getInstance("提交照片", mBindId, t, isFamily), R.id.fl_common_container, CommitFaceFragment.TAG)
                    }

                    // Errors are swallowed, so a failed decode shows no message to the user.
                    override fun onError(e: Throwable) {
                    }
                })

    }

    // Android 10适配,需要createImageUri
    private fun createImageUri(): Uri? {
        // Inserts an empty row into MediaStore and returns its content Uri as the camera's output
        // target, using external storage when it is mounted and internal storage otherwise.
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            mContext.contentResolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            mContext.contentResolver
                    .insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    override fun onFirstUserInvisible() {
    }

    override fun onFirstUserVisible() {
    }

    /**
     * 人脸接收页面监听广播
     */
    private val broadCast = object : BroadcastReceiver() {
        // Reacts to the "reslut_faceUrl" action registered in initView, reading the new URL from
        // the "faceUrl" extra; an empty value is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            //获取传过来的人脸识别的Url
            faceUrl = intent!!.getStringExtra("faceUrl")
            if (!TextUtils.isEmpty(faceUrl)) {
                // While the commit page covers this one its view is gone; initView shows mFaceUrl when it returns.
                mFaceUrl = faceUrl
                view?.findViewById<ImageView>(R.id.iv_face)?.let { GlideUtils.loadNormalImage(faceUrl, it, R.drawable.img_face_tip) }
            }
        }
    }


    /**
     * Only delegates to the superclass; the receiver stays registered until onDestroy.
     */
    override fun onStop() {
        super.onStop()
    }

    /**
     * Unregistering here matches the registerReceiver call in initView; without it the activity
     * would keep a receiver that points at a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        //移除广播
        requireActivity().unregisterReceiver(broadCast)
    }

    //请求加载布局文件
    override fun getContentViewLayoutId(): Int {
        // This layout supplies iv_face, the title, the back button and both upload buttons that
        // the synthetic view properties refer to.
        return R.layout.fragment_face
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

}
