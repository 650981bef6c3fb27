/*
 * Runs one of several UI or device actions picked by kind. For kind 4, the target is a
 * CameraSetup: it builds a preview, a camera selector and a YUV image analysis through its
 * useCaseConfig, then binds them to the holder's lifecycle owner. For kind 5, it asks a
 * BleDrawViewModel to ensure its connection. For any other kind, it clears a DrawBoardView's
 * overlay.
 */
package androidx.camera.camera2.internal

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import com.king.zxing.util.LogUtils
import com.pritarel.vsonblelib.drawlib.BleDrawViewModel
import com.zq.meetingdraw.ui.draw.board.DrawBoardView
import scan.CameraSetup
import java.util.concurrent.Executors

/**
 * The target is cast to whatever type the chosen branch expects, so a kind paired with the wrong
 * target type throws ClassCastException when run.
 */
class p_2(val kind : Int, val target : Any) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                val holder = target as CameraSetup
                try {
                    // Each builder passes through holder.useCaseConfig, which returns the objects
                    // that are actually configured and bound below.
                    val previewBuilder = holder.useCaseConfig.createPreview(Preview.Builder())
                    val imageBuilder = holder.useCaseConfig.createCameraSelector(CameraSelector.Builder())
                    previewBuilder.setSurfaceProvider(holder.view.surfaceProvider)
                    val useCaseConfig = holder.useCaseConfig.createImageAnalysis(
                        ImageAnalysis.Builder()
                            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST),
                    )
                    // A new single-thread executor is made on every run, so analyzer callbacks run
                    // one at a time, off the caller's thread.
                    val analysisExecutor = Executors.newSingleThreadExecutor()
                    useCaseConfig.setAnalyzer(analysisExecutor, t0_2(5, holder))
                    // When an earlier binding exists, everything is unbound first so the new use
                    // cases do not stack on the old ones.
                    if (null != holder.handle) {
                        holder.provider.get().unbindAll()
                    }
                    // Saving the returned handle is what makes the next run unbind first.
                    holder.handle = holder.provider.get().bindToLifecycle(
                        holder.owner,
                        imageBuilder,
                        previewBuilder,
                        useCaseConfig,
                    )
                } catch (e: Exception) {
                    // Any failure while building, unbinding or binding is only logged, and handle
                    // keeps its earlier value.
                    LogUtils.e(e)
                }
            }
            5 -> {
                BleDrawViewModel.invokeEnsureConnected(target as BleDrawViewModel)
            }
            else -> {
                val holder = target as DrawBoardView
                // Dropping the overlay alone does not repaint, so invalidate forces a redraw
                // without it.
                holder.overlay = null
                holder.invalidate()
            }
        }
    }
}
