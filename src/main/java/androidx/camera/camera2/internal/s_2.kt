/*
 * Runs one BLE or navigation action picked by kind, casting target to that branch's type. Kind 4
 * reports a successful connection to a BleConnection's listener. Kind 5 reports a stopped scan to
 * a BleScanner's listener, if one is set. Kind 6 cancels polling on a BleDrawViewModel. Any other
 * kind starts DrawBoardActivity from a HomeFragment.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.content.Intent
import com.pritarel.vsonblelib.drawlib.BleConnection
import com.pritarel.vsonblelib.drawlib.BleDrawViewModel
import com.pritarel.vsonblelib.drawlib.BleScanner
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.home.HomeFragment

class s_2(val kind : Int, val target : Any) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                val holder = target as BleConnection
                holder.listener.onConnectedSuccess()
            }
            5 -> {
                val holder = target as BleScanner
                // Unlike the connection listener above, the scanner's listener is optional, and
                // the call is skipped when it is null.
                holder.listener?.onScanStopped()
            }
            6 -> {
                BleDrawViewModel.invokeCancelPolling(target as BleDrawViewModel)
            }
            else -> {
                val holder = target as HomeFragment
                // requireActivity throws IllegalStateException if the fragment is detached when
                // this runs.
                val context: Context = holder.requireActivity()
                val intent = Intent(
                    context,
                    DrawBoardActivity::class.java,
                ).also {
                    it.putExtra("useTablet", true)
                    it.putExtra("fromMeeting", false)
                }
                context.startActivity(intent)
            }
        }
    }
}
