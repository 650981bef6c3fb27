/*
 * Sends every back press to FindPasswordDelegate.handleBack, enabled from construction.
 */
package com.zq.meetingdraw.ui.user

import androidx.activity.OnBackPressedCallback

class BackPressCallback(private val delegate: FindPasswordDelegate) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        delegate.handleBack()
    }
}
