/*
 * Turns any click into a back press through the activity's back-press dispatcher.
 */
package com.zq.meetingdraw.ui.meeting

import android.view.View

class MeetingDetailActivityClickListener(private val activity: MeetingDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
