package com.zq.meetingdraw.ui.meeting;

import com.zq.meetingdraw.vm.bean.MeetingDuration;

public interface MeetingDurationCallback {

    void onCancel();

    /**
     * Called with the picked duration; onCancel fires instead when nothing is chosen.
     */
    void onDurationSelected(MeetingDuration duration);

    /**
     * The picker's cancel button (app.config.ActionClickListener kind 5): the same as onCancel.
     */
    default void onClicked() {
        onCancel();
    }

}
