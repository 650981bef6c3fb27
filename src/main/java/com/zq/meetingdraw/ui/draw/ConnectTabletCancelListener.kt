/*
 * Cancels pairing by stopping the countdown and scan, then disables the page's back callback so
 * the dispatched back press skips it.
 */
package com.zq.meetingdraw.ui.draw

import android.view.View

class ConnectTabletCancelListener(val activity: ConnectTabletActivity) : View.OnClickListener{

    override fun onClick(view: View?) {
        activity.stopCountDown()
        activity.deviceService.stopScan()
        activity.onBackPressedCallback.value.isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
