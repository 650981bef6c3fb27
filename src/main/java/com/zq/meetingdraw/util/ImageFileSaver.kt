package com.zq.meetingdraw.util

import android.content.Context
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.ui.util.AppLog
import java.io.File
import java.io.FileOutputStream

/** Puts images into the phone's album (the shared Pictures folder). */
object ImageFileSaver {

    /**
     * Writes bitmap as a PNG named name into Pictures and returns its Uri, or null when it could not
     * be written. From Android 10 through MediaStore; before that as a file that is then scanned, which
     * needs the storage permission.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, name: String): Uri? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // RELATIVE_PATH places the file under Pictures in shared storage; this column
                    // exists only from Android 10.
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // insert returns null when MediaStore refuses the row, and nothing is written
                // then.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                // True only when a stream opened and compress succeeded; a null stream counts as
                // failure.
                if (resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true) {
                    return uri
                }
                // Removes the empty entry, so a failed write leaves no broken image in the album.
                resolver.delete(uri, null, null)
                return null
            }
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // An existing folder also returns false; a real failure shows up when the file is
            // opened, and is caught below.
            dir.mkdirs()
            val file = File(dir, name)
            // An existing file with the same name is overwritten.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The scan makes the new file show in the album without waiting for the system to find
            // it.
            MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/png"), null)
            return Uri.fromFile(file)
        } catch (e: Exception) {
            // e.g. no storage permission before Android 10, or storage unavailable
            AppLog.logException(e)
            return null
        }
    }

    @JvmStatic
    fun saveToAlbum(bitmap: Bitmap, context: Context, name: String) = saveBitmap(bitmap, context, name)
}
