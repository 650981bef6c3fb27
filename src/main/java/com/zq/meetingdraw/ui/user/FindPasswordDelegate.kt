/*
 * Runs a two-step find-password page on one screen: step one takes phone and code, and stepTwo
 * takes the new password. BackPressCallback is registered on the activity's dispatcher, and the
 * title bar's left button calls the same handleBack, so both back paths behave alike.
 */
package com.zq.meetingdraw.ui.user

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.zq.meetingdraw.R
import app.ui.binding.StepsBinding
import com.zq.meetingdraw.service.CodeCountdown
import app.ui.listener.TitleBarListPage

class FindPasswordDelegate : TitleBarListPage() {
    val viewBinding: StepsBinding by lazy { viewInject<StepsBinding>() }
    private val onBackPressedCallback by lazy { BackPressCallback(this) }
    private val codeTimer by lazy { CodeCountdown(activity as LifecycleOwner, viewBinding.step1.tvSendCode) }

    override fun onCreate(intent: Intent) {
        setupStyle()
        setTitle(R.string.user_sign_in_find_password)
        (activity as FindPasswordActivity).onBackPressedDispatcher.addCallback(
            activity as LifecycleOwner, onBackPressedCallback
        )
        setLeftClickListener(View.OnClickListener { handleBack() })
    }

    override fun getLayoutId(): Int {
        return R.layout.user_find_password_activity
    }

    /* for the page's handlers */
    @JvmName("stepsBinding")
    fun getViewBinding() = viewBinding
    val binding get() = viewBinding
    val codeTimerLazy = lazy { codeTimer }
    fun back() = handleBack()

    fun handleBack() {
        // 返回键处理逻辑
        if (viewBinding.stepTwo.content.visibility == View.VISIBLE) {
            setTitle(R.string.user_sign_in_find_password)
            viewBinding.step1.content.visibility = View.VISIBLE
            viewBinding.stepTwo.content.visibility = View.GONE
        } else {
            // Disabling the callback first keeps the dispatcher from calling handleBack again, so
            // onBackPressed falls through to the activity's default back handling; nothing
            // re-enables it.
            onBackPressedCallback.isEnabled = false
            (activity as FindPasswordActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
