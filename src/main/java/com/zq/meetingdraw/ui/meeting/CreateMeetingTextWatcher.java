/*
 * Re-evaluates the create-meeting confirm state after every text edit: only afterTextChanged does
 * work, calling the delegate's updateConfirmState once the change has been applied.
 */
package com.zq.meetingdraw.ui.meeting;

import android.text.Editable;
import android.text.TextWatcher;

public final class CreateMeetingTextWatcher implements TextWatcher {

    public final CreateMeetingDelegate delegate;

    public CreateMeetingTextWatcher(CreateMeetingDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The before and during hooks are left empty, so a single edit triggers exactly one update.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        delegate.updateConfirmState();
    }

}
