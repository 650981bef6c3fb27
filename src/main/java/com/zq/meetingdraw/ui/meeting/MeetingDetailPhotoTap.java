package com.zq.meetingdraw.ui.meeting;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * The tap handler of MeetingDetailDelegate's full-screen photo: a tap closes the photo by taking
 * it off the window.
 */
final class MeetingDetailPhotoTap {
    private MeetingDetailPhotoTap() {
    }

    /**
     * Any tap closes the photo wherever it lands; an activity window's decor view is a ViewGroup.
     */
    static void onPhotoTap(MeetingDetailDelegate delegate, PhotoViewAttacher controller, ImageView view, float x, float y) {
        ((ViewGroup) delegate.hostActivity().getWindow().getDecorView()).removeView(view);
    }
}
