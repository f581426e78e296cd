package com.valrobex.tigercloud.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.File

object InstallApkUtil {
    private const val TAG = "InstallApkUtil"
    private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    /**
     * Hands the downloaded APK at apkPath to the system installer. From Android 7 the file is
     * shared through the app's FileProvider with read permission granted to the installer. A
     * missing file shows a toast and starts nothing.
     */
    fun installApk(apkPath: String, context: Context) {
        val apkFile = File(apkPath)
        if (!apkFile.exists()) {
            Log.e(TAG, "installApk: no file at $apkPath")
            ToastUtils.makeShortToast("安装包不存在")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(FileUtils.shareUri(context, apkFile), APK_MIME_TYPE)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "installApk: ${e.message}")
            ToastUtils.makeShortToast("无法打开安装程序")
        }
    }
}
