package com.zq.meetingdraw.ui.meeting;

import com.zq.meetingdraw.vm.bean.MeetingDuration;

public interface MeetingDurationCallback {

    void onCancel();

    /**
     * Called with the picked duration; onCancel fires instead when nothing is chosen.
     */
    void onDurationSelected(MeetingDuration duration);

}
