/*
 * Decides where the app goes at launch, using flags kept in LocalStorage. If privacy consent has
 * not been stored, it shows PrivacyDialog and hands the user's choice to PrivacyAgreeCallback;
 * otherwise it checks for a login token at once. checkLoginToken either asks AccountVM for user
 * info behind a loading indicator or opens AccountSignInActivity and closes this screen. The
 * login-result observer is registered on every launch, whichever consent branch runs.
 */
package com.zq.meetingdraw.ui.boot

import android.content.Intent
import androidx.camera.camera2.internal.j0
import app.ui.common.BaseDelegate
import app.ui.listener.BasePageActivity
import viewmodel.ViewModelLookup
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.privacy.PrivacyDialog
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.AccountVM

class BootActivity : BasePageActivity<BootDelegate>() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Lazy, so the view model is looked up on first use, once the activity exists.
     */
    private val accountVM by lazy {
        ViewModelLookup[this, AccountVM::class.java]
    }

    override fun onPageCreated() {
        initWindow()
        // 未同意隐私政策
        if (!LocalStorage.kv.getBoolean("key_agree_privacy", false)) {
            val dialog = PrivacyDialog()
            dialog.show(supportFragmentManager, "PrivacyDialog")
            // The callback keeps a reference to this activity and later calls either
            // checkLoginToken or finish on it.
            dialog.callback = PrivacyAgreeCallback(this)
        } else {
            checkLoginToken()
        }
        observe(accountVM.loginResultData, j0(3, this))
    }

    /**
     * Public because PrivacyAgreeCallback calls it after consent. Only a missing token (null)
     * leads to sign-in; any stored value triggers getUserInfo.
     */
    fun checkLoginToken() {
        val token = LocalStorage.kv.getString("key_token", null)
        if (token != null) {
            delegate.showLoading(null)
            accountVM.getUserInfo()
        } else {
            startActivity(Intent(this, AccountSignInActivity::class.java))
            // Finishing removes this screen from the back stack, so Back from sign-in does not
            // return here.
            finish()
        }
    }

    override fun delegateClass(): Class<BootDelegate> {
        return BootDelegate::class.java
    }
}
