/*
 * When the input gets focus, stores the delegate binding's etInput text in delegate.textOnFocus;
 * losing focus changes nothing.
 */
package com.zq.meetingdraw.ui.note

import android.view.View

/**
 * 监听焦点变化
 * 记录焦点获取时输入框的文本内容
 */
class CreateNoteFocusListener(val delegate: CreateNoteDelegate) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            delegate.run {
                textOnFocus = getBinding().etInput.text.toString()
            }
        }
    }
}
