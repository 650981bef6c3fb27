/*
 * Runs one of two deferred actions chosen by op: op 5 starts a BLE scan, and op 6 scrolls the
 * meeting detail list to its last item. Any other op does nothing.
 */
package androidx.camera.camera2.internal

import com.pritarel.vsonblelib.drawlib.BleScanner
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity

class DispatchRunnable(val op: Int, val target: Any) : Runnable {
    override fun run() {
        when (op) {
            5 -> {
                val bleScanner = target as BleScanner
                // A null filter list starts an unfiltered scan using the scanner's own settings
                // and callback.
                bleScanner.leScanner.startScan(null, bleScanner.scanSettings, bleScanner.scanCallback)
            }
            6 -> {
                val activity = target as MeetingDetailActivity
                val delegate = activity.delegate
                delegate.unsafeLazyGetViewBinding().recyclerView
                    .scrollToPosition(delegate.meetingDetailAdapter.itemCount - 1)
            }
        }
    }
}
