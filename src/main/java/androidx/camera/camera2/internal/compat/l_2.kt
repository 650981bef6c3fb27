package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.util.Size
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.p0_2
import androidx.camera.core.s0_2
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import java.util.Objects

class l_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Each kind forwards a callback to the wrapped listener, with the argument cast to
                // the type that kind expects.
                val wrapper = target as f_2.c
                val captureSession = argument as CameraCaptureSession
                wrapper.a.onConfigureFailed(captureSession)
            }
            1 -> {
                val wrapper = target as u_2.b_2
                val cameraDevice = argument as CameraDevice
                wrapper.a.onDisconnected(cameraDevice)
            }
            2 -> {
                val holder = target as r.i_2
                val proxy = argument as p0_2
                // This only checks that both values are non-null and throws NullPointerException
                // otherwise.
                Objects.requireNonNull(holder.b())
                Objects.requireNonNull(proxy)
            }
            3 -> {
                androidx.camera.camera2.internal.u_2.g(target)
                // This branch always ends by throwing.
                throw NullPointerException()
            }
            4 -> {
                val implementation = target as androidx.camera.view.d_2
                val request = argument as SurfaceRequest
                // The callback's previous state is reset before the new request and its size are
                // recorded.
                val callback = implementation.f
                callback.a()
                callback.b = request
                val size: Size = request.b
                callback.a = size
                callback.d = false
                // If the current surface doesn't match, a fixed size is requested and a new
                // surface is awaited instead.
                if (!callback.b()) {
                    s0_2.a("SurfaceViewImpl", "Wait for new Surface creation.")
                    implementation.e.holder.setFixedSize(size.width, size.height)
                }
            }
            else -> {
                val activity = target as ConnectTabletActivity
                val code = argument as String
                // Saving from this path always turns on auto-connect.
                activity.saveTablet(code, true)
            }
        }
    }
}
