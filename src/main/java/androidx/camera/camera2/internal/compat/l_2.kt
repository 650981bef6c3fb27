/*
 * Runnable that, for any kind, treats target as a ConnectTabletActivity and saves the tablet named
 * by the String argument, passing true.
 */
package androidx.camera.camera2.internal.compat

import com.zq.meetingdraw.ui.draw.ConnectTabletActivity

class l_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                val activity = target as ConnectTabletActivity
                val code = argument as String
                activity.saveTablet(code, true)
            }
        }
    }
}
