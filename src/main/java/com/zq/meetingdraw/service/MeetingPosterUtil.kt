/*
 * Renders a meeting poster into an off-screen ARGB bitmap and can save it as a PNG named after the
 * meeting code. createMeetingPoster stretches a background drawable over a dpToPx(375) by
 * dpToPx(450) canvas and draws three horizontally centred text lines with one reused Paint. It
 * then adds a QR code whose corners were clipped round in a separate bitmap. The save and album
 * entry points redraw the poster on every call, so nothing is cached.
 */
package com.zq.meetingdraw.service

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import androidx.fragment.app.FragmentActivity
import com.zq.meetingdraw.R
import com.zq.meetingdraw.util.ImageFileSaver
import app.ui.util.DebugUtils as DensityUtil
import app.media.QrCodes

object MeetingPosterUtil {
    // 创建生成会议海报的方法
    fun createMeetingPoster(activity: Activity, meetingCode: String): Bitmap {
        // 加载背景图
        val backgroundBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.meeting_create_success_bg)

        // 获取标题和消息
        val title: String = activity.getString(R.string.meeting_create_success_qrcode_title)
        val message: String = activity.getString(R.string.meeting_create_success_qrcode_message)

        // 创建输出Bitmap
        val width = DensityUtil.dpToPx(activity, 375f)
        val height = DensityUtil.dpToPx(activity, 450f)
        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 创建Canvas并绘制背景图
        val canvas = Canvas(resultBitmap)
        // A null source rect takes the whole background image and stretches it to fill the canvas,
        // ignoring its own aspect ratio.
        canvas.drawBitmap(backgroundBitmap, null, Rect(0, 0, width, height), null)

        // 设置画笔
        val paint = Paint().apply {
            color = Color.WHITE  // 设置默认颜色为白色
            isAntiAlias = true
            textSize = DensityUtil.dpToPx(activity, 24f).toFloat()  // 设置标题字体大小
            // Each text line is centred with x = (width − text width) / 2, so a 1000 px width and
            // 400 px of text give x 300. Because fontMetrics.top is negative, subtracting it puts
            // the top of the text, not its baseline, at the given offset: an offset of 139 px with
            // top −20 gives baseline 159.
            isFakeBoldText = true  // 设置字体加粗
        }

        // 绘制标题
        canvas.drawText(
            title,
            (width - paint.measureText(title)) / 2,  // x坐标（居中）
            DensityUtil.dpToPx(activity, 139f) - paint.fontMetrics.top,  // y坐标（基线位置）
            paint  // 画笔
        )

        // 绘制消息
        paint.textSize = DensityUtil.dpToPx(activity, 14f).toFloat()
        // The same Paint carries over from the title, so bold is switched off here and back on for
        // the code below.
        paint.isFakeBoldText = false
        canvas.drawText(message, (width - paint.measureText(message)) / 2, DensityUtil.dpToPx(activity, 187f) - paint.fontMetrics.top, paint)

        // 绘制会议码
        paint.textSize = DensityUtil.dpToPx(activity, 14f).toFloat()
        paint.isFakeBoldText = true
        canvas.drawText(meetingCode, (width - paint.measureText(meetingCode)) / 2, DensityUtil.dpToPx(activity, 258f) - paint.fontMetrics.top, paint)

        // 绘制带圆角的二维码图片
        val qrSize = DensityUtil.dpToPx(activity, 110f)
        // The QR code is first drawn into its own transparent square so its corners can be masked
        // before it goes onto the poster.
        val roundedQrCode = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888)
        val qrCanvas = Canvas(roundedQrCode)
        val qrCodeBitmap = QrCodes.createQrBitmap(qrSize, activity.getString(R.string.meeting_qrcode_content, meetingCode))

        // 设置二维码的画笔
        val qrPaint = Paint().apply {
            isAntiAlias = true
        }

        // 绘制圆角矩形
        val rectF = RectF(0f, 0f, qrSize.toFloat(), qrSize.toFloat())
        // qrPaint still has Paint's default opaque black, so this fills a rounded mask with a
        // dpToPx(10) radius.
        qrCanvas.drawRoundRect(rectF, DensityUtil.dpToPx(activity, 10f).toFloat(), DensityUtil.dpToPx(activity, 10f).toFloat(), qrPaint)

        // 设置混合模式以绘制二维码
        qrPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // With SRC_IN, QR pixels survive only where the mask already has alpha, which leaves the
        // four corners transparent.
        qrCanvas.drawBitmap(qrCodeBitmap, null, rectF, qrPaint)

        // 在结果图片上绘制圆角二维码
        val qrCodeX = (width - qrSize) / 2f
        val qrCodeY = DensityUtil.dpToPx(activity, 303f)
        canvas.drawBitmap(roundedQrCode, null, RectF(qrCodeX, qrCodeY.toFloat(), qrSize + qrCodeX, (qrCodeY + qrSize).toFloat()), null)

        return resultBitmap
    }

    // 保存海报到本地
    fun saveMeetingPoster(activity: FragmentActivity, meetingCode: String) {
        val bitmap = createMeetingPoster(activity, meetingCode)
        // Every call redraws the poster, and saving the same meeting code again requests the same
        // file name.
        ImageFileSaver.saveBitmap(bitmap, activity, "$meetingCode.png")
    }

    /** The meeting's QR code (the same content as on the poster), 200 dp square. */
    fun createCodeBitmap(context: Context, meetingCode: String): Bitmap =
        QrCodes.createQrBitmap(DensityUtil.dpToPx(context, 200f), context.getString(R.string.meeting_qrcode_content, meetingCode))

    /** The poster saved to the album, under the name the create-success page uses. */
    fun shareToAlbum(activity: FragmentActivity, meetingCode: String) = saveMeetingPoster(activity, meetingCode)
}
