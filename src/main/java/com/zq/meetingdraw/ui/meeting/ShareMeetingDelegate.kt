package com.zq.meetingdraw.ui.meeting

import android.view.View
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import app.ui.binding.ShareOptionsBinding

class ShareMeetingDelegate : NoTitleListPage() {

    // Binds the inflated layout once and caches it on the page
    private val viewBinding : ShareOptionsBinding by lazy {
        // The cache lives on the page, so a binding stored earlier is reused rather than bound a
        // second time.
        var cached = cachedBinding as ShareOptionsBinding?
        if (cached == null) {
            // Needs the first child of contentView to be the root of meeting_share_dialog.
            cached = ShareOptionsBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as ShareOptionsBinding
            bindingCache = cached
        }
        cached
    }

    override fun getLayoutId(): Int = R.layout.meeting_share_dialog
}
