/*
 * Shows the page after a meeting is created. It reads the Meeting passed in the intent, draws a
 * bitmap of its code and connects the enter and share buttons. The Meeting is read only when first
 * needed, so a missing extra fails while the page is being set up.
 */
package com.zq.meetingdraw.ui.meeting

import app.ui.listener.BasePageActivity
import app.ui.listener.PageActionClickListener
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.MeetingPosterUtil
import com.zq.meetingdraw.vm.bean.Meeting

class CreateSuccessActivity : BasePageActivity<CreateSuccessDelegate>() {
    /**
     * A Lazy rather than a delegated property, so it is read through value; the first read throws
     * IllegalArgumentException if the extra is missing.
     */
    val meeting = lazy { intent.getParcelableExtra<Meeting>(EXTRA_KEY_MEETING) ?: throw IllegalArgumentException("meeting is null") }

    override fun onPageCreated() {
        delegate.setClickListener({
            //回到上一个界面
            finish()
        }, R.id.btnEnter)
        // The share icon's empty listener is replaced below.
        delegate.setClickListener({
        }, R.id.ivShare)
        // The page's click handlers: enter opens the meeting, share saves its poster to the album.
        delegate.setClickListener(PageActionClickListener(5, this), R.id.btnEnter)
        delegate.setClickListener(ClickDispatcher(5, this), R.id.ivShare)
        // First read of the meeting, so a missing extra fails here during onPageCreated.
        val meetingCode = meeting.value.code
        delegate.binding.ivCode.setImageBitmap(MeetingPosterUtil.createCodeBitmap(delegate.context, meetingCode))
    }

    override fun delegateClass(): Class<CreateSuccessDelegate> {
        return CreateSuccessDelegate::class.java
    }

    private companion object {
        /**
         * The sender must put the Meeting under this same key.
         */
        private const val EXTRA_KEY_MEETING = "meeting"
    }
}
