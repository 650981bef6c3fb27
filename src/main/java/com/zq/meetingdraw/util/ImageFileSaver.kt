package com.zq.meetingdraw.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Saves pictures into the phone's album (the shared Pictures collection).
 */
object ImageFileSaver {
    /**
     * Writes [bitmap] as a PNG named [fileName]; returns its album entry, or null when the album
     * refused a new entry.
     */
    @JvmStatic
    fun saveToAlbum(bitmap: Bitmap, context: Context, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    /** The same save, under the name the meeting poster uses. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, fileName: String): Uri? =
        saveToAlbum(bitmap, context, fileName)
}
