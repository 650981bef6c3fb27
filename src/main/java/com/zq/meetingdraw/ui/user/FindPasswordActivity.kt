package com.zq.meetingdraw.ui.user

import android.view.View
import androidx.camera.camera2.internal.j0
import app.ui.callback.ResultDispatcher
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.ui.draw.board.ActionClickListener
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import app.ui.listener.BasePageActivity
import viewmodel.findViewModel

class FindPasswordActivity : BasePageActivity<FindPasswordDelegate>() {
    private val commonVM: CommonVM by lazy { findViewModel(CommonVM::class.java) }
    val accountVM: AccountVM by lazy { findViewModel(AccountVM::class.java) }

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
            commonVM.sendCode(3, mobile)
        }
        // Step one checks the code; the step switch to the reset form is not done in this class.
        delegate.setClickListener(View.OnClickListener { // 校验验证码
            val mobile = delegate.getFieldText(R.id.mobileInput)
            val code = delegate.getFieldText(R.id.codeInput)
            if (mobile.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.mobileInput))
            if (code.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.codeInput))
            delegate.showLoading()
            // the server checks the code sent for type 3 (find password)
            commonVM.checkCode(mobile, code, 3)
        }, R.id.btnNext)
        delegate.setClickListener(View.OnClickListener {
            val password = delegate.getFieldText(R.id.passwordInput)
            val againPassword = delegate.getFieldText(R.id.passwordInputAgain)
            if (password.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.passwordInput))
            if (againPassword.isEmpty()) return@OnClickListener delegate.showMessage(delegate.getHintText(R.id.passwordInputAgain))
            delegate.showLoading()
            // the phone and the code of step one, with the password as typed
            accountVM.setPassword(delegate.getFieldText(R.id.mobileInput), delegate.getFieldText(R.id.codeInput), password)
        }, R.id.btnResetPassword)
        // The layout is read through its binding by the page's click handlers and observers, which take
        // over these buttons (the handlers above read ids the layout lacks): a code sent is kept for
        // its phone and starts the countdown, Next compares the code with it and shows the
        // password step, and a password set returns to sign-in.
        delegate.setClickListener(ActionClickListener(9, this), R.id.tvSendCode)
        delegate.setClickListener(ClickDispatcher(10, this), R.id.btnNext)
        delegate.setClickListener(DispatchClickListener(10, this), R.id.btnResetPassword)
        observeResult(commonVM.sendCodeResultLive, j0(13, this))
        observeResult(accountVM.loginResultData, ResultDispatcher(12, this))
    }

    /* for the page's handlers */
    val commonVMLazy = lazy { commonVM }

    /** The code the server sent, by the phone it was sent to. */
    val pendingRequests = HashMap<String, Any?>()

    override fun delegateClass(): Class<FindPasswordDelegate> {
        return FindPasswordDelegate::class.java
    }
}
