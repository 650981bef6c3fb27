package com.zq.meetingdraw.ui.user

import android.view.View
import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import app.ui.listener.BasePageActivity
import viewmodel.findViewModel

class FindPasswordActivity : BasePageActivity<FindPasswordDelegate>() {
    private val commonVM: CommonVM by lazy { findViewModel(CommonVM::class.java) }
    private val accountVM: AccountVM by lazy { findViewModel(AccountVM::class.java) }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onPageCreated() {
        // Loading is hidden on both send-code and login results, so each request shown here must
        // end in one of these.
        observeResult(commonVM.sendCodeResultLive){ delegate.hideLoading() }
        observeResult(accountVM.loginResultData){ delegate.hideLoading() }
        delegate.viewBinding.step1.tvSendCode.setOnClickListener {
            val mobile = delegate.getFieldText(R.id.mobileInput)
            if (mobile.isEmpty()) return@setOnClickListener delegate.showMessage(delegate.getHintText(R.id.mobileInput))
            delegate.showLoading()
            commonVM.sendCode(mobile)
        }
        // Step one checks the code; the step switch to the reset form is not done in this class.
        delegate.setClickListener(View.OnClickListener { // 校验验证码
            val mobile = delegate.getFieldText(R.id.mobileInput)
            val code = delegate.getFieldText(R.id.codeInput)
            if (mobile.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.mobileInput))
            if (code.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.codeInput))
            delegate.showLoading()
            // Type 3 is passed with a null password, unlike sign-up which passes 1 and a password.
            accountVM.bindAnotherByCode(3, mobile, code, null)
        }, R.id.btnNext)
        delegate.setClickListener(View.OnClickListener {
            val password = delegate.getFieldText(R.id.passwordInput)
            val againPassword = delegate.getFieldText(R.id.passwordInputAgain)
            if (password.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.passwordInput))
            if (againPassword.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.passwordInputAgain))
            delegate.showLoading()
            // Both entries are sent as typed; this class only checks that neither is empty.
            accountVM.resetPassword(password, againPassword)
        }, R.id.btnResetPassword)
    }

    override fun delegateClass(): Class<FindPasswordDelegate> {
        return FindPasswordDelegate::class.java
    }
}
