/*
 * Shows a centered consent dialog, sized by setDialogSize(0.74f), that a touch outside does not
 * cancel. The cancel and confirm buttons are wired to ActionClickListener and ClickDispatcher, and
 * each gets this dialog. The message comes from a format string holding the sign-up and privacy
 * agreement titles. Each title is wrapped in its own clickable span, whose tap opens the matching
 * web page.
 */
package com.zq.meetingdraw.ui.user.privacy

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import app.ui.listener.SizedDialogFragment
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.ui.draw.ClickDispatcher
import com.zq.meetingdraw.ui.draw.board.ActionClickListener
import compat.ColorUtils

class PrivacyDialog : SizedDialogFragment<PrivacyDelegate>() {
    /**
     * This is the single field behind both callback and listener, so a value set through either
     * name is seen by the other.
     */
    var callback: ConfirmDialogFragment.ConfirmDialogListener? = null

    /** callback, under the name the confirm handler reads it by. */
    var listener: ConfirmDialogFragment.ConfirmDialogListener?
        get() = callback
        set(value) {
            callback = value
        }

    override fun delegateClass(): Class<PrivacyDelegate> = PrivacyDelegate::class.java

    override fun onFragmentReady() {
        super.onFragmentReady()
        setDialogSize(0.74f, Gravity.CENTER)
        // touch outside can not cancel.
        dialog?.setCanceledOnTouchOutside(false)

        // cancel
        delegate.setClickListener(ActionClickListener(10, this), R.id.tvCancel)

        // confirm
        delegate.setClickListener(ClickDispatcher(12, this), R.id.tvConfirm)

        val registerAgreement = getString(R.string.user_sign_up_agreement)
        val privacyAgreement = getString(R.string.user_privacy_agreement)
        val textContent =
            requireContext().resources.getString(
                R.string.user_privacy_message,
                registerAgreement,
                privacyAgreement,
            )

        val spannableString = SpannableStringBuilder(textContent)
        // Both titles must appear in the formatted message. indexOf takes the first match, so if a
        // title's words also occur earlier in the text, the span lands there.
        val registerStart = textContent.indexOf(registerAgreement)
        val privacyStart = textContent.indexOf(privacyAgreement)
        // The span ends at start plus title length: a 6-character title found at index 10 covers
        // 10 until 16. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableString.setSpan(
            RegisterAgreementSpan(this, registerAgreement),
            registerStart,
            registerAgreement.length + registerStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannableString.setSpan(
            PrivacyAgreementSpan(this, privacyAgreement),
            privacyStart,
            privacyAgreement.length + privacyStart,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // LinkMovementMethod routes taps on the TextView to the spans' onClick. Without it the
        // spans would only change how the text looks.
        delegate.viewBinding.message.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the colored block the TextView draws behind a span while
        // it is pressed.
        delegate.viewBinding.message.highlightColor =
            ColorUtils.getColor(
                requireContext(),
                android.R.color.transparent,
            )
        delegate.viewBinding.message.text = spannableString
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
