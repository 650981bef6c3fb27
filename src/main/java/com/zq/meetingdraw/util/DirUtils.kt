package com.zq.meetingdraw.util

import android.content.Context
import app.ui.util.APKUtils
import com.zq.meetingdraw.AppDroid
import java.io.File
import java.util.regex.Pattern

object DirUtils {
    /**
     * Per-user folder under the app directory, "default" when no user is signed in; isCapture
     * picks snapshot, otherwise release.
     */
    fun getUserDataDir(context: Context, isCapture: Boolean): File {
        return if (isCapture) {
            APKUtils.getDir(
                context,
                "${AppDroid.instance.user?.userId ?: "default"}${File.separator}snapshot",
            )
        } else {
            APKUtils.getDir(
                context,
                "${AppDroid.instance.user?.userId ?: "default"}${File.separator}release",
            )
        }
    }

    fun extractMacAddress(url: String): String? {
        // Takes everything after the first "?m=" to the end, so later query parameters are kept
        // too.
        val startIndex = url.indexOf("?m=")

        return if (startIndex != -1) {
            // 找到 ?m= 的结束索引。
            val macWithHash = url.substring(startIndex + "?m=".length)

            // 从 MAC 地址中删除所有 #
            val macAddress = macWithHash.replace("#", "")

            // 使用正则表达式检查 URL 中是否含有 MAC 地址
            val macPattern = Pattern.compile("[0-9a-fA-F]{12}")
            // The extracted part itself must be the 12 hex digits, so an invalid address or one
            // followed by other parameters gives null.
            val matcher = macPattern.matcher(macAddress)
            if (matcher.matches()) {
                // 每两个字符之间插入 ":" 分隔符，如 AABBCCDDEEFF → AA:BB:CC:DD:EE:FF。
                macAddress.chunked(2).joinToString(separator = ":")
            } else {
                // Null when the part after "?m=" is not 12 hex digits.
                null
            }
        } else {
            null
        }
    }

    /** The folder a saved drawing goes in: the same as getUserDataDir. */
    fun getSaveDir(context: Context, isCapture: Boolean): File = getUserDataDir(context, isCapture)
}
