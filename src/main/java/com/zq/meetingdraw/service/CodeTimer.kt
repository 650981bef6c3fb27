/*
 * Counts down 60 seconds on a TextView after a code is sent, keeping the view disabled until the
 * count ends. CountdownUpdateListener writes each animator value back to textView, and the
 * observer registered in init cancels the running animator when the owner is destroyed.
 */
package com.zq.meetingdraw.service

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 验证码发送后的倒计时
 */
class CodeTimer(
    private val owner: LifecycleOwner,
    val textView: TextView
) {

    private val totalSeconds = 60

    var animator: ValueAnimator? = null

    private val lifecycleObserver: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                animator?.cancel()
                animator = null
            }
        }
    }

    /**
     * A destroyed lifecycle would never deliver onDestroy, so no observer is added; start() then
     * returns without doing anything.
     */
    init {
        if (this.owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            this.owner.lifecycle.addObserver(lifecycleObserver)
        }
    }

    fun start() {

        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        textView.text = null
        textView.hint = "${totalSeconds}S"
        textView.isEnabled = false

        // Linear over 60000 ms, so the value drops by one about every second, e.g. 45 at the 15 s
        // mark.
        val animator = ValueAnimator.ofInt(totalSeconds, 0)
        animator.duration = (totalSeconds * 1000).toLong()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(CountdownUpdateListener(this))
        animator.start()

        this.animator = animator
    }


}
