/*
 * Holds the view side of the create-meeting page. The binding is found lazily. selectedDuration is
 * written by the activity's picker callback. updateConfirmState enables Create only when both the
 * name and the duration label contain text. initViews fills the name with a default that includes
 * today's date.
 */
package com.zq.meetingdraw.ui.meeting

import android.view.View
import androidx.camera.camera2.internal.q_2
import app.ui.listener.TitleBarListPage
import com.zq.meetingdraw.R
import app.ui.binding.CreateMeetingBinding
import com.zq.meetingdraw.vm.bean.MeetingDuration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CreateMeetingDelegate : TitleBarListPage() {
    // 优先复用已缓存的绑定，否则通过反射调用 bind
    val binding: CreateMeetingBinding by lazy {
        var viewBinding = cachedBinding as CreateMeetingBinding?
        if (viewBinding == null) {
            viewBinding = CreateMeetingBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as CreateMeetingBinding
            cachedBinding = viewBinding
        }
        viewBinding
    }
    /**
     * Null until the first confirmed picker choice.
     */
    var selectedDuration: MeetingDuration? = null

    override fun getLayoutId() = R.layout.meeting_create_activity

    fun updateConfirmState() {
        val meetingName = q_2.g(binding.etName)
        // Reads the label rather than selectedDuration, so the button depends on the text on
        // screen; an empty name or an empty label keeps Create disabled.
        val meetingDuration = binding.tvDuration.text.toString().trim().toString()
        binding.btnCreate.isEnabled = meetingName.isNotEmpty() && meetingDuration.isNotEmpty()
    }

    override fun initViews() {
        setupStyle()
        backView.visibility = View.VISIBLE
        backView.setBackgroundResource(R.drawable.meeting_nav_close)
        setTitle(R.string.meeting_create)
        binding.etName.addTextChangedListener(CreateMeetingTextWatcher(this))
        // Today's date with zero-padded month and day, formatted with a fixed Chinese locale.
        val date = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Calendar.getInstance().time)
        binding.etName.setText(getString(R.string.meeting_default_name, date))
        // Puts the cursor after the prefilled name so typing appends to it.
        binding.etName.setSelection(binding.etName.text.length)
    }
}
