/*
 * Sends every system back press to the editor's confirmExit check while the callback is enabled.
 */
package com.zq.meetingdraw.ui.note

import androidx.activity.OnBackPressedCallback

class BackPressedCallback(private val activity: CreateNoteActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.confirmExit()
    }
}
