/*
 * Sets up the view for the creation-success layout. Its binding is resolved lazily. handleIntent
 * leaves the page without a title bar and makes the close view finish the hosting activity.
 */
package com.zq.meetingdraw.ui.meeting

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R
import app.ui.binding.MeetingEntryBinding
import util.ErrorMessages

class CreateSuccessDelegate : NoTitleListPage() {
    // 优先复用已缓存的绑定，否则通过反射调用 bind
    val binding: MeetingEntryBinding by lazy {
        var viewBinding = cachedBinding as MeetingEntryBinding?
        if (viewBinding == null) {
            viewBinding = MeetingEntryBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as MeetingEntryBinding
            cachedBinding = viewBinding
        }
        viewBinding
    }

    override fun getLayoutId() = R.layout.meeting_create_success_activity

    /** This page's title bar: none (see handleIntent). */
    var titleBar: View? = null

    /**
     * The close handler uses a safe cast, so if the context is not an Activity a tap does nothing.
     */
    override fun handleIntent(intent: Intent) {
        // Reset on each intent, so a title bar from an earlier intent is not kept.
        titleBar = null
        setClickListener({
            //退出会议页面
            (context as? Activity)?.finish()
        }, R.id.vClose)
    }
}
