package com.zq.meetingdraw.ui.user

import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import app.ui.listener.BasePageActivity
import viewmodel.findViewModel

class SignUpActivity : BasePageActivity<SignUpDelegate>() {
    private val commonVM: CommonVM by lazy { findViewModel(CommonVM::class.java) }
    private val accountVM: AccountVM by lazy { findViewModel(AccountVM::class.java) }

    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun onPageCreated() {
        observeResult(commonVM.sendCodeResultLive){ delegate.hideLoading() }
        observeResult(accountVM.loginResultData){ delegate.hideLoading() }
        delegate.viewBinding.tvSendCode.setOnClickListener {
            val mobile = delegate.getFieldText(R.id.mobile)
            if (mobile.isEmpty()) return@setOnClickListener delegate.showMessage(delegate.getHintText(R.id.mobile))
            delegate.showLoading()
            commonVM.sendCode(mobile)
        }
        delegate.viewBinding.signUpButton.setOnClickListener {
            val mobile = delegate.getFieldText(R.id.mobile)
            val code = delegate.getFieldText(R.id.code)
            val password = delegate.getFieldText(R.id.etPassword)
            // 检查是否勾选了同意协议
            if (!delegate.viewBinding.tvAgree.isSelected) return@setOnClickListener delegate.showMessage(getString(R.string.user_agree_agreement_first))
            if (mobile.isEmpty()) return@setOnClickListener delegate.showMessage(delegate.getHintText(R.id.mobile))
            if (code.isEmpty()) return@setOnClickListener delegate.showMessage(delegate.getHintText(R.id.code))
            if (password.isEmpty()) return@setOnClickListener delegate.showMessage(delegate.getHintText(R.id.etPassword))
            delegate.showLoading()
            // Type 1 is used for sign-up, with the password sent too.
            accountVM.bindAnotherByCode(1, mobile, code, password)
        }
    }

    override fun delegateClass(): Class<SignUpDelegate> {
        return SignUpDelegate::class.java
    }
}
