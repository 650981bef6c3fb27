package com.zq.meetingdraw.ui.user

import android.view.View
import com.zq.meetingdraw.R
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
    private val accountVM by lazy { findViewModel(AccountVM::class.java) }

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
            commonVM.sendCode(mobile)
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
    }

    override fun delegateClass(): Class<BindPhoneDelegate> {
        return BindPhoneDelegate::class.java
    }
}
