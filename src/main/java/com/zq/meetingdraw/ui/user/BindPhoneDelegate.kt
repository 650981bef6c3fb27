/*
 * Holds the bind-phone page's binding and a send-code countdown, both built lazily on first use so
 * the views exist by then.
 */
package com.zq.meetingdraw.ui.user

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.zq.meetingdraw.R
import app.ui.binding.BindPhoneBinding
import com.zq.meetingdraw.service.CodeCountdown
import app.ui.listener.TitleBarListPage

class BindPhoneDelegate :  TitleBarListPage() {
    private val viewBinding: BindPhoneBinding by lazy { viewInject<BindPhoneBinding>() }
    /**
     * Casts the activity to LifecycleOwner; the countdown drives the send-code button.
     */
    private val codeTimer by lazy { CodeCountdown(activity as LifecycleOwner, viewBinding.tvSendCode) }
    override fun getLayoutId() = R.layout.user_bind_phone

    /* for the page's handlers */
    val viewBindingLazy = lazy { viewBinding }
    val bindingLazy get() = viewBindingLazy
    val codeTimerLazy = lazy { codeTimer }
    override fun onCreate(intent: Intent) {
        setupStyle()
        setTitle(R.string.user_bind_phone)
    }
}
