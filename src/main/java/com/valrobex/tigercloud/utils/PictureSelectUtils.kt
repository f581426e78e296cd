package com.valrobex.tigercloud.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts the album picker or the camera for a result, and turns that result into the Uri of the
 * picked or taken picture.
 */
object PictureSelectUtils {
    private const val TAG = "PictureSelectUtils"

    const val GET_BY_ALBUM = 0x1A01
    const val GET_BY_CAMERA = 0x1A02

    /**
     * Where the camera was asked to write its last picture; getImageUri returns it.
     */
    private var cameraUri: Uri? = null

    fun getByAlbum(activity: Activity) {
        start({ activity.startActivityForResult(it, GET_BY_ALBUM) }, albumIntent())
    }

    fun getByAlbum(fragment: Fragment) {
        start({ fragment.startActivityForResult(it, GET_BY_ALBUM) }, albumIntent())
    }

    fun getByCamera(activity: Activity) {
        val intent = cameraIntent(activity) ?: return
        start({ activity.startActivityForResult(it, GET_BY_CAMERA) }, intent)
    }

    fun getByCamera(fragment: Fragment) {
        val intent = cameraIntent(fragment.requireContext()) ?: return
        start({ fragment.startActivityForResult(it, GET_BY_CAMERA) }, intent)
    }

    /**
     * The picture's Uri for a result of getByAlbum or getByCamera: the picked content Uri, or the
     * file the camera wrote. Null when the result was not OK (cancelled) or the request code is
     * not one of these two.
     */
    fun getImageUri(context: Context, requestCode: Int, resultCode: Int, data: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) return null
        return when (requestCode) {
            GET_BY_ALBUM -> data?.data
            GET_BY_CAMERA -> cameraUri
            else -> null
        }
    }

    private fun albumIntent(): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        return intent
    }

    /**
     * An image capture intent that writes to a new file in cacheDir/pictures, shared through the
     * FileProvider from Android 7. Null when that file cannot be made.
     */
    private fun cameraIntent(context: Context): Intent? {
        val dir = File(context.cacheDir, "pictures")
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create ${dir.path}")
            return null
        }
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        val uri = FileUtils.shareUri(context, file)
        cameraUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    private fun start(launch: (Intent) -> Unit, intent: Intent) {
        try {
            launch(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeShortToast("没有可用的应用")
        }
    }
}
