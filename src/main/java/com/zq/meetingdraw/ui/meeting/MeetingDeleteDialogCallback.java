/*
 * Reacts to the three buttons of a meeting delete confirmation dialog. Every button dismisses the
 * dialog when one is passed. Only confirm then shows the fragment's loading state and asks the
 * fragment's meeting view model to delete the meeting by its code.
 */
package com.zq.meetingdraw.ui.meeting;

import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment;
import com.zq.meetingdraw.vm.bean.Meeting;

import app.ui.listener.SizedDialogFragment;

public final class MeetingDeleteDialogCallback implements ConfirmDialogFragment.ConfirmDialogListener {
    public final MeetingFragment fragment;
    /**
     * The meeting captured when the dialog was built; its code is the key sent to deleteMeeting.
     */
    public final Meeting meetingEntity;

    public MeetingDeleteDialogCallback(MeetingFragment fragment, Meeting meetingEntity) {
        this.fragment = fragment;
        this.meetingEntity = meetingEntity;
    }

    @Override
    public final void onConfirm(SizedDialogFragment sizedDialogFragment) {
        if (sizedDialogFragment != null)
            sizedDialogFragment.dismissDialog();
        // Loading shows until the delete result arrives.
        fragment.delegate.showLoading(null);
        fragment.getMeetingVM().deleteMeeting(meetingEntity.getCode());
    }

    @Override
    public final void onClose(SizedDialogFragment sizedDialogFragment) {
        // Close and cancel only dismiss, leaving the meeting and the loading state untouched.
        if (sizedDialogFragment != null)
            sizedDialogFragment.dismissDialog();
    }

    @Override
    public final void onCancel(SizedDialogFragment sizedDialogFragment) {
        if (sizedDialogFragment != null)
            sizedDialogFragment.dismissDialog();
    }

}
