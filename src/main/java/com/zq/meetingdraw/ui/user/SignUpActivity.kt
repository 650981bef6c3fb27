package com.zq.meetingdraw.ui.user

import androidx.camera.camera2.internal.g_2
import androidx.camera.camera2.internal.s2_2
import app.config.ActionClickListener
import app.ui.listener.PageActionClickListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import app.ui.listener.BasePageActivity
import viewmodel.findViewModel

class SignUpActivity : BasePageActivity<SignUpDelegate>() {
    private val commonVM: CommonVM by lazy { findViewModel(CommonVM::class.java) }
    val accountVM: AccountVM by lazy { findViewModel(AccountVM::class.java) }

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
            commonVM.sendCode(2, mobile)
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
            accountVM.signUp(mobile, code, password)
        }
        // The layout is read through its binding by the page's click handlers and observers, which take
        // over these views (the handlers above read ids the layout lacks): a code sent is kept for
        // its phone and starts the countdown, sign-up needs that code and the agreement check box
        // (which tapping the agreement text toggles), and a successful sign-up returns to sign-in.
        delegate.setClickListener(PageActionClickListener(10, this), R.id.tvSendCode)
        delegate.setClickListener(ClickDispatcher(11, this), R.id.btnSignUp)
        delegate.setClickListener(ActionClickListener(8, delegate), R.id.tvAgree)
        observeResult(commonVM.sendCodeResultLive, g_2(14, this))
        observeResult(accountVM.loginResultData, s2_2(7, this))
    }

    /* for the page's handlers */
    val commonVMLazy = lazy { commonVM }

    /** The code the server sent, by the phone it was sent to. */
    val pendingRequests = HashMap<String, Any?>()

    override fun delegateClass(): Class<SignUpDelegate> {
        return SignUpDelegate::class.java
    }
}
