/*
 * Turns offline pen data from the tablet into saved images, sharing its drawing state with
 * HomeFragment. Incoming dots are scaled into fragment.drawPath. When a whole image has arrived,
 * that path is painted onto fragment.syncBitmap and saved, the path is cleared and the device
 * service is told to continue. The cycle of dots, completion and save repeats for each image. When
 * the history transfer ends, the callback leaves record mode, syncs the draw data and disconnects
 * the tablet.
 */
package com.zq.meetingdraw.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.AppContextHolder
import com.pritarel.vsonblelib.drawlib.bean.BdDot
import com.zq.meetingdraw.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Queue
import com.zq.meetingdraw.service.TabletSize
import app.draw.callback.OfflineDotListener
import app.ui.util.AppLog

/**
 * 接收画板离线数据，绘制成图片并保存
 */
class DrawSyncCallback(val fragment: HomeFragment) : OfflineDotListener {

    /**
     * 根据当前保存的离线数据画出图片，绘制完毕后，保存图片，同时请求保存下一幅图片
     */
    override fun onSingleImageComplete() {
        AppLog.log("Draw >>> 收到一副完整图片，保存后，请求下一幅")
        // The bitmap is made once at canvas size and reused for every image.
        // TabletSize.canvasWidth and canvasHeight must already be set, or the !! throws.
        if (fragment.syncBitmap == null) {
            fragment.syncBitmap = Bitmap.createBitmap(
                TabletSize.canvasWidth!!,
                TabletSize.canvasHeight!!,
                Bitmap.Config.ARGB_8888
            )
            fragment.syncCanvas = Canvas(fragment.syncBitmap!!)
        }
        fragment.syncCanvas?.let {
            // Filling with white first wipes the previous image's strokes from the reused bitmap.
            it.drawColor(Color.WHITE)
            it.drawPath(fragment.drawPath, paint)
            fragment.drawVM.saveDraw(
                AppContextHolder.getInstance().applicationContext,
                dateFormat.format(Calendar.getInstance().time),
                fragment.syncBitmap!!,
                false
            )
            AppLog.log("保存图片成功")
        }
        // Clearing the path makes the next image start empty, which also makes its first dot a
        // moveTo.
        fragment.drawPath.reset()
        fragment.deviceService.doAfterSaveOnePic()
    }

    private val paint = Paint().apply {
        style = Paint.Style.STROKE // 空心表现
        isFilterBitmap = true
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND // 相当于 Paint.setStrokeCap
        // requireContext runs when the callback is constructed, so the fragment must be attached
        // by then.
        strokeWidth = fragment.requireContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.dp_3)
            .toFloat()
        color = Color.BLACK
    }

    /**
     * 将离线坐标按画布尺寸换算后记录到Path中
     */
    override fun onOfflineDotsReceived(originalOfflineDotQueue: Queue<BdDot>) {
        AppLog.log("Draw >>> 收到离线数据")
        synchronized(fragment) {
            while (originalOfflineDotQueue.isNotEmpty()) {
                originalOfflineDotQueue.poll()?.let {
                    AppLog.log(it.X.toString() + "" + it.Y + "" + it.p + ", upPoint=" + it.upPoint)

                    // Tablet coordinates are multiplied by the canvas size before being divided by
                    // the tablet size. For example, X 5000 on a tablet 20000 wide and a canvas
                    // 1000 wide gives 250.
                    val dotPair = Pair(
                        it.X * TabletSize.canvasWidth!! / TabletSize.width!!,
                        it.Y * TabletSize.canvasHeight!! / TabletSize.height!!
                    )

                    // 是否新建一条线
                    if (fragment.drawPath.isEmpty || it.upPoint == 1) {
                        fragment.drawPath.moveTo(dotPair.first, dotPair.second)
                    } else {
                        fragment.drawPath.lineTo(dotPair.first, dotPair.second)
                    }
                }
            }
        }
    }

    override fun onHistoryTransferComplete() {
        AppLog.log("Draw >>> 历史数据传输完成")
        fragment.deviceService.quitModeRecordByDevice()
        fragment.syncDrawData()
        fragment.delegate.showToast(fragment.getString(R.string.home_draw_sync_success))
        fragment.connectType = null

        // 关闭与画板的直连连接
        fragment.deviceService.disConnectTablet()
    }

    /**
     * Names each saved image by the current time down to milliseconds, followed by the literal
     * .png suffix.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS'.png'", Locale.CHINA)
}
