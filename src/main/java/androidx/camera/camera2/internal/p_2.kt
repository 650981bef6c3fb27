package androidx.camera.camera2.internal

import android.os.HandlerThread
import android.util.Log
import com.pritarel.vsonblelib.drawlib.BleDrawViewModel
import com.zq.meetingdraw.ui.draw.board.DrawBoardView
import scan.CameraSetup
import java.util.concurrent.Executors

/**
 * Runs one of several unrelated tasks chosen by kind; target must be the type that branch casts
 * to, otherwise run throws ClassCastException.
 */
class p_2(val kind : Int, val target : Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as v_2
                holder.g(holder.m_3.h)
            }
            1 -> {
                val holder = target as q2_2
                holder.q(holder)
            }
            2 -> {
                val holder = target as HandlerThread
                holder.quitSafely()
            }
            3 -> {
                val holder = target as Camera2CameraImpl.c
                // Reopens only if the camera is still waiting in PENDING_OPEN; any other state
                // means something else already moved it on.
                if (holder.`this$0`.e == Camera2CameraImpl.InternalState.PENDING_OPEN) {
                    holder.`this$0`.H(false)
                }
            }
            4 -> {
                val holder = target as CameraSetup
                // Any failure while building or binding the use cases is logged rather than
                // thrown, so a camera error leaves the screen without preview instead of crashing
                // the executor.
                try {
                    val previewBuilder = holder.useCaseConfig.createPreview(androidx.camera.core.y0_2.b_2())
                    val imageBuilder = holder.useCaseConfig.createCameraSelector(androidx.camera.core.p_2.a_2())
                    previewBuilder.A(holder.view.surfaceProvider)
                    val useCaseConfig = holder.useCaseConfig.createImageAnalysis(
                        androidx.camera.core.b0_2.c().also {
                            it.a.E(androidx.camera.core.impl.g0_2.C, 1)
                            it.a.E(androidx.camera.core.impl.g0_2.z, 0)
                        },
                    )
                    // Each run creates a new single-thread executor for analysis frames; it is
                    // never shut down here.
                    val analysisExecutor = Executors.newSingleThreadExecutor()
                    val analyzer = t0_2(5, holder)
                    // Install the analyzer under the use case's lock
                    synchronized(useCaseConfig.m) {
                        useCaseConfig.l.i(analysisExecutor, s0_2(4, analyzer))
                        // k() runs only on the first install, when no analyzer was set yet;
                        // replacing an analyzer skips it.
                        if (useCaseConfig.n == null) {
                            useCaseConfig.k()
                        }
                        useCaseConfig.n = analyzer
                    }
                    // When an earlier binding exists, b() on the provider runs first so the new
                    // use cases do not stack on the old ones.
                    if (null != holder.handle) {
                        holder.provider.get().b()
                    }
                    holder.handle = holder.provider.get().a(
                        holder.owner,
                        imageBuilder,
                        previewBuilder,
                        useCaseConfig,
                    )
                } catch (e: Exception) {
                    Log.e(androidx.core.view.u0_2.u(), Log.getStackTraceString(e))
                }
            }
            5 -> {
                BleDrawViewModel.invokeEnsureConnected(target as BleDrawViewModel)
            }
            else -> {
                val holder = target as DrawBoardView
                // Clearing overlay and then invalidating forces a redraw without it.
                holder.overlay = null
                holder.invalidate()
            }
        }
    }
}
