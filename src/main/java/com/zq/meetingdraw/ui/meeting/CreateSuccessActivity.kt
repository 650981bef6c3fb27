package com.zq.meetingdraw.ui.meeting

import app.ui.listener.BasePageActivity
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.MeetingPosterUtil
import com.zq.meetingdraw.vm.bean.Meeting

class CreateSuccessActivity : BasePageActivity<CreateSuccessDelegate>() {
    /**
     * A missing "meeting" extra throws on first access, in onPageCreated.
     */
    val meeting = lazy { intent.getParcelableExtra<Meeting>(EXTRA_KEY_MEETING) ?: throw IllegalArgumentException("meeting is null") }

    override fun onPageCreated() {
        delegate.setClickListener({
            //回到上一个界面
            finish()
        }, R.id.btnEnter)
        // The share icon gets an empty listener, so tapping it does nothing.
        delegate.setClickListener({
        }, R.id.ivShare)
        val meetingCode = meeting.value.code
        // The code image comes from meeting.code, the value passed in by CreateMeetingActivity.
        delegate.binding.ivCode.setImageBitmap(MeetingPosterUtil.createCodeBitmap(delegate.context, meetingCode))
    }

    override fun delegateClass(): Class<CreateSuccessDelegate> {
        return CreateSuccessDelegate::class.java
    }

    private companion object {
        private const val EXTRA_KEY_MEETING = "meeting"
    }
}
