/*
 * Sets up the sign-up page. The password field gets a PatternInputFilter built from
 * Constants.PASSWORD_PATTERN. Tapping the agreement text toggles its selected state, which the
 * activity requires before signing up. Both agreement links open AgreementActivity, keyed by the
 * tapped view's id.
 */
package com.zq.meetingdraw.ui.user

import android.content.Intent
import android.text.InputFilter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.zq.meetingdraw.R
import app.ui.binding.SignUpBinding
import com.zq.meetingdraw.service.CodeCountdown
import com.zq.meetingdraw.ui.common.AgreementActivity
import com.zq.meetingdraw.util.Constants
import com.zq.meetingdraw.util.PatternInputFilter
import app.ui.listener.TitleBarListPage

class SignUpDelegate :  TitleBarListPage() {
    val viewBinding: SignUpBinding by lazy { viewInject<SignUpBinding>() }
    /**
     * Built on first use, bound to the send-code button and the activity's lifecycle.
     */
    private val codeTimer by lazy { CodeCountdown(activity as LifecycleOwner, viewBinding.tvSendCode) }
    override fun onCreate(intent: Intent) {
        setupStyle()
        setTitle(R.string.user_sign_up)
        viewBinding.etPassword.filters = arrayOf<InputFilter>(PatternInputFilter(Constants.PASSWORD_PATTERN))
        setClickListener(View.OnClickListener { it.isSelected = !it.isSelected }, R.id.tvAgree)
        setClickListener(View.OnClickListener { AgreementActivity.start(activity, it.id) }, R.id.tvSignUpAgreement, R.id.tvPrivacyAgreement)
    }

    override fun getLayoutId() = R.layout.user_sign_up

    /* for the page's handlers */
    val binding get() = viewBinding
    val codeTimerLazy = lazy { codeTimer }
}
