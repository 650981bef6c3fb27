/*
 * Shows each countdown value as a hint such as "45S", which is visible because start() cleared the
 * text. At 0 it restores the send-code label and re-enables the view.
 */
package com.zq.meetingdraw.service

import android.animation.ValueAnimator
import com.zq.meetingdraw.R

class CountdownUpdateListener(private val timer: CodeTimer) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatorValue = animation.animatedValue as Int
        val textView = timer.textView
        if (animatorValue == 0) {
            textView.setText(R.string.user_sign_up_send_code)
            textView.isEnabled = true
        } else {
            textView.hint = "${animatorValue}S"
        }
    }
}
