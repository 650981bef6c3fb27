package com.zq.meetingdraw.ui.user

import android.view.View
import androidx.camera.camera2.internal.g_2
import androidx.camera.camera2.internal.t0_2
import app.config.ActionClickListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import app.ui.listener.BasePageActivity
import viewmodel.findViewModel

class BindPhoneActivity : BasePageActivity<BindPhoneDelegate>() {
    /**
     * Read lazily, so a missing extra throws IllegalArgumentException on first use, at the bind
     * tap, not when the page opens.
     */
    private val wxUnionId: String by lazy { intent.getStringExtra("wxUnionId") ?: throw IllegalArgumentException("wxUnionId is null")}
    private val commonVM by lazy { findViewModel(CommonVM::class.java) }
    val accountVM by lazy { findViewModel(AccountVM::class.java) }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onPageCreated() {
        observeResult(commonVM.sendCodeResultLive) { delegate.hideLoading() }
        observeResult(accountVM.loginResultData) { delegate.hideLoading() }
        delegate.setClickListener(View.OnClickListener {
            val mobile = delegate.getFieldText(R.id.mobileInput)
            // An empty field shows its own hint text as the error message.
            if (mobile.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.mobileInput))
            delegate.showLoading()
            commonVM.sendCode(1, mobile)
        }, R.id.tvSendCode)
        delegate.setClickListener(View.OnClickListener {
            val mobile = delegate.getFieldText(R.id.mobileInput)
            val code = delegate.getFieldText(R.id.codeInput)
            val password = delegate.getFieldText(R.id.passwordInput)
            // Fields are checked in screen order and only the first empty one is reported.
            if (mobile.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.mobileInput))
            if (code.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.codeInput))
            if (password.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.passwordInput))
            delegate.showLoading()
            // The union id from WeChat sign-in is sent with the phone details to bind the two.
            accountVM.bindPhoneByWx(wxUnionId, mobile, code, password)
        }, R.id.btnBindPhone)
        // The layout is read through its binding by the page's click handlers and observers, which take
        // over both buttons (the handlers above read ids the layout lacks): a code sent is kept
        // for its phone and starts the countdown, binding needs that code, and a successful
        // binding opens the main screen.
        delegate.setClickListener(ActionClickListener(7, this), R.id.tvSendCode)
        delegate.setClickListener(DispatchClickListener(9, this), R.id.btnBindPhone)
        observeResult(commonVM.sendCodeResultLive, t0_2(13, this))
        observeResult(accountVM.loginResultData, g_2(13, this))
    }

    /* for the page's handlers */
    val commonVMLazy = lazy { commonVM }
    val wxUnionIdLazy = lazy { wxUnionId }

    /** The code the server sent, by the phone it was sent to. */
    val pendingRequests = HashMap<String, Any?>()

    override fun delegateClass(): Class<BindPhoneDelegate> {
        return BindPhoneDelegate::class.java
    }
}
