package androidx.appcompat.widget

import com.pritarel.vsonblelib.drawlib.BleConnection
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity

/**
 * Runs one of two tasks chosen by kind; target must be the type that branch casts to.
 */
class o1_2(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        // Kind 6 is the disconnect notice and every other kind is the meeting-detail poll, so a
        // target of the wrong type throws ClassCastException.
        when (kind) {
            6 -> {
                // The disconnect reaches the connection's listener on the thread this is posted to.
                (target as BleConnection).listener?.onDisConnected()
            }
            else -> {
                // The meeting-detail poll: fetches details newer than the last one shown; the
                // result observer posts the next poll.
                (target as MeetingDetailActivity).loadMeetingDetails()
            }
        }
    }
}
