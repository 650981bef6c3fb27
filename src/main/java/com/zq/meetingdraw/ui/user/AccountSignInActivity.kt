package com.zq.meetingdraw.ui.user

import android.content.Intent
import android.view.View
import androidx.camera.camera2.internal.j0
import app.ui.callback.ResultDispatcher
import app.ui.common.BaseDelegate
import com.google.gson.Gson
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import com.zq.meetingdraw.service.OneKeyLoginManager
import com.zq.meetingdraw.service.StringEvent
import com.zq.meetingdraw.service.WxLoginManager
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.vm.AccountVM
import app.ui.util.AppLog
import app.ui.listener.BasePageActivity
import viewmodel.findViewModel

class AccountSignInActivity : BasePageActivity<AccountSignInDelegate>() {
    val accountVM: AccountVM by lazy { findViewModel(AccountVM::class.java) }
    /**
     * Starts true so the automatic token request made on page open does not show failure messages;
     * only a user tap on mobile sign-in clears it.
     */
    var suppressMessages = true
    val tokenListener = LoginTokenListener()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onPageCreated() {
        setupStyle()
        delegate.viewBinding.signInButton.setOnClickListener {
            // 检查是否勾选了同意协议
            if (!delegate.viewBinding.tvAgree.isSelected) return@setOnClickListener delegate.showMessage(getString(R.string.user_agree_agreement_first))
            delegate.showLoading()
            accountVM.signInByAccount(delegate.getFieldText(R.id.usernameInput), delegate.getFieldText(R.id.etPassword))
        }
        delegate.setClickListener(View.OnClickListener {
            // 检查是否勾选了同意协议
            if (!delegate.viewBinding.tvAgree.isSelected) return@OnClickListener delegate.showMessage(getString(R.string.user_agree_agreement_first))
            WxLoginManager.sendAuthRequest(this)
        }, R.id.btnWxSignIn)//微信登录
        delegate.setClickListener(View.OnClickListener {
            // 用户主动发起时才提示失败信息
            suppressMessages = false
            delegate.showLoading()
            OneKeyLoginManager.requestLoginToken(this, tokenListener)
        }, R.id.btnMobileSignIn)//手机号登录
        // The code WeChat answers with (WXEntryActivity) signs in; an account with no phone yet
        // answers 4005, and the login result handler below opens phone binding for it.
        observeResult(StringEvent.instance, ResultDispatcher(11, this))
        // The helper is set up before the first token request below, which relies on it.
        OneKeyLoginManager.initVerifyHelper(this, this, tokenListener)//一键登录初始化
        // A token is requested as soon as the page opens, without any tap, so the loading shown
        // here is hidden again by the listener callbacks.
        delegate.showLoading()
        OneKeyLoginManager.requestLoginToken(this, tokenListener)
        // Every login result hides loading, whichever of the three sign-in paths started it.
        observeResult(accountVM.loginResultData) { delegate.hideLoading() }
        // The layout is read through its binding by the page's click handlers and observer, which take
        // over these views: the handler above reads an id the layout lacks (usernameInput), and the
        // agreement is the check box, which tapping the agreement text toggles. A successful login
        // opens the main screen.
        delegate.setClickListener(ClickDispatcher(8, this), R.id.btnSignIn)
        delegate.setClickListener(DispatchClickListener(8, this), R.id.btnWxSignIn)
        delegate.setClickListener(PermissionActionClickListener(8, delegate), R.id.tvAgree)
        observeResult(accountVM.loginResultData, j0(12, this))
    }

    /** Dark status bar icons over the page's white title bar. */
    private fun setupStyle() = BaseDelegate.applyWindowFlags(this)

    inner class LoginTokenListener : UMTokenResultListener {
        override fun onTokenSuccess(s: String?) {
            delegate.hideLoading()
            val aliTokenRet = try {
                Gson().fromJson(s, UMTokenRet::class.java)
            } catch (e: Exception) {
                AppLog.logError(e)
                null
            }
            // Only a parse that succeeds with code "600000" leads to mobile sign-in; any other
            // code, or a null result from bad JSON, leaves the user on this page with no message.
            if (aliTokenRet != null && "600000" == aliTokenRet.code) {
                // The verify helper's own loading and login page are closed before the app's
                // loading is shown and the token is sent.
                OneKeyLoginManager.verifyHelper?.hideLoginLoading()
                OneKeyLoginManager.verifyHelper?.quitLoginPage()
                val token = aliTokenRet.token
                delegate.showLoading()
                accountVM.signInByMobile(token)
            }
        }

        override fun onTokenFailed(s: String?) {
            delegate.hideLoading()
            val aliTokenRet = try {
                Gson().fromJson(s, UMTokenRet::class.java)
            } catch (e: Exception) {
                AppLog.logError(e)
                null
            }
            // Failures stay silent until the user has tapped mobile sign-in at least once; after
            // that every failure with a parseable body shows its msg.
            if (aliTokenRet != null && !suppressMessages) {
                delegate.showMessage(aliTokenRet.msg)
            }
        }
    }

    override fun delegateClass(): Class<AccountSignInDelegate> {
        return AccountSignInDelegate::class.java
    }
}
