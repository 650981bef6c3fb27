/*
 * When the title gains focus, its text is copied into committedText so speech input continues
 * after it.
 */
package com.zq.meetingdraw.ui.note

import android.view.View

class FocusChangeListener(private val delegate: CreateNoteDelegate) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            delegate.committedText = delegate.viewBinding.etTitle.text.toString()
        }
    }
}
