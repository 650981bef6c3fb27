package com.zq.meetingdraw.ui.meeting

import android.view.View
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import com.zq.meetingdraw.databinding.MeetingShareDialogBinding

class ShareMeetingDelegate : NoTitleListPage() {

    // Binds the inflated layout once and caches it on the page
    private val viewBinding : MeetingShareDialogBinding by lazy {
        // The cache lives on the page, so a binding stored earlier is reused rather than bound a
        // second time.
        var cached = cachedBinding as MeetingShareDialogBinding?
        if (cached == null) {
            // Needs the first child of contentView to be the root of meeting_share_dialog.
            cached = MeetingShareDialogBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as MeetingShareDialogBinding
            cachedBinding = cached
        }
        cached
    }

    override fun getLayoutId(): Int = R.layout.meeting_share_dialog
}
