package com.valrobex.tigercloud.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream

object ImageFileUtil {
    private const val TAG = "ImageFileUtil"

    /**
     * Returns a file path holding the content of uri. A file uri gives its own path. A content
     * uri (for example a MediaStore entry on Android 10, where no path may be read) is copied to
     * a file of that name in the app's cache directory, overwritten on each call. Returns "" when
     * uri is null or its content cannot be read.
     */
    fun getFilePathFromURI(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path ?: ""
        val name = queryDisplayName(context, uri) ?: "${System.currentTimeMillis()}.jpg"
        // Only the last segment is kept, so a name cannot point outside the cache directory.
        val file = File(context.cacheDir, File(name).name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return ""
            input.use { source ->
                FileOutputStream(file).use { target -> source.copyTo(target) }
            }
            file.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "getFilePathFromURI: ${e.message}")
            ""
        }
    }

    private fun queryDisplayName(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) cursor.getString(index)?.takeIf { it.isNotBlank() } else null
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
