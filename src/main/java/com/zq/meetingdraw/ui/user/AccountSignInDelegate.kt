/*
 * Sets up the sign-in page's views. It hides the title bar's left button and filters password
 * input by a pattern. It opens the agreement, sign-up and find-password pages. The activity reads
 * viewBinding, and it checks tvAgree's selected state before any sign-in.
 */
package com.zq.meetingdraw.ui.user

import android.content.Intent
import android.text.InputFilter
import android.view.View
import com.zq.meetingdraw.R
import app.ui.binding.LoginBinding
import com.zq.meetingdraw.ui.common.AgreementActivity
import com.zq.meetingdraw.util.Constants
import com.zq.meetingdraw.util.PatternInputFilter
import app.ui.listener.TitleBarListPage

class AccountSignInDelegate : TitleBarListPage() {
    val viewBinding: LoginBinding by lazy { viewInject<LoginBinding>() }
    override fun onCreate(intent: Intent) {
        setupStyle()
        leftView.visibility = View.INVISIBLE
        // 设置密码输入框的过滤器
        viewBinding.etPassword.filters = arrayOf<InputFilter>(PatternInputFilter(Constants.PASSWORD_PATTERN))
        // Each tap flips tvAgree's selected state, which serves as the agreement flag the activity
        // tests.
        setClickListener(View.OnClickListener { it.isSelected = !it.isSelected }, R.id.tvAgree)
        // Both agreement links open the same page, told apart by the tapped view's id.
        setClickListener(View.OnClickListener { AgreementActivity.start(activity, it.id) }, R.id.tvSignUpAgreement, R.id.tvPrivacyAgreement)
        setClickListener(View.OnClickListener { activity.startActivity(Intent(activity, SignUpActivity::class.java)) }, R.id.tvSignUp)
        setClickListener(View.OnClickListener { activity.startActivity(Intent(activity, FindPasswordActivity::class.java)) }, R.id.tvFindPassword)
    }

    override fun getLayoutId() = R.layout.user_account_sign_in
}
