/*
 * Sends a bitmap to a WeChat chat as an image message with a PNG thumbnail attached; nothing is
 * sent until wxApi has been assigned.
 */
package com.zq.meetingdraw.service

import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.ByteArrayOutputStream
import java.util.UUID

object WeChatShareUtil {

    // 微信 API 实例
    var wxApi: IWXAPI? = null

    // 分享图片到微信
    fun shareBitmapToWeChat(bitmap: Bitmap) {
        // 创建 WXImageObject
        val wxImageObject = WXImageObject(bitmap)

        // 创建 WXMediaMessage
        val wxMediaMessage = WXMediaMessage().apply {
            mediaObject = wxImageObject
        }
        // The thumbnail is scaled to exactly 150×150, so images that are not square come out
        // distorted in it.
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        // 将缩略图转换为 byte 数据
        val thumbData = thumbBmp.let {
            ByteArrayOutputStream().use { baos ->
                thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
                // The thumbnail is recycled only after compress has written its PNG bytes to the
                // stream, and the caller's bitmap is left untouched.
                thumbBmp.recycle()
                baos.toByteArray()
            }
        }
        wxMediaMessage.thumbData = thumbData
        // 创建 SendMessageToWX.Req
        val sendReq = SendMessageToWX.Req().apply {
            // A random UUID gives every share request its own transaction id.
            transaction = UUID.randomUUID().toString()
            message = wxMediaMessage
            // 分享到微信会话
            scene = SendMessageToWX.Req.WXSceneSession
        }

        // 发送请求到微信
        wxApi?.sendReq(sendReq)
    }

}
