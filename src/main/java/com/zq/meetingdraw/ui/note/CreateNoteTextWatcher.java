/*
 * After every edit in the note form, enables the confirm button only when both the title and
 * content strings are non-empty, and dims it to half opacity otherwise. It also moves the cursor
 * of the focused field to its end.
 */
package com.zq.meetingdraw.ui.note;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.camera.camera2.internal.q_2;

public final class CreateNoteTextWatcher implements TextWatcher {
    public final CreateNoteDelegate delegate;

    public CreateNoteTextWatcher(CreateNoteDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String title = q_2.g(delegate.getBinding().titleInput);
        String content = q_2.g(delegate.getBinding().contentInput);
        // For example, a title of "Notes" with empty content gives enabled false and alpha 0.5.
        boolean enabled = title.length() > 0 && content.length() > 0;
        delegate.getBinding().confirmButton.setEnabled(enabled);
        delegate.getBinding().confirmButton.setAlpha(enabled ? 1F : 0.5F);
        // Title focus is checked first; if neither field has focus, the cursor is left alone.
        if (delegate.getBinding().titleInput.isFocused()) {
            delegate.getBinding().titleInput.setSelection(title.length());
        } else if (delegate.getBinding().contentInput.isFocused()) {
            delegate.getBinding().contentInput.setSelection(content.length());
        }
    }

}
