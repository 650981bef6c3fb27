package com.zq.meetingdraw.ui.meeting;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * The tap handler of MeetingDetailDelegate's full-screen photo (named after the Kotlin initializer
 * of photoView it came from): a tap closes the photo by taking it off the window.
 */
final class MeetingDetailDelegate$photoView$2 {
    private MeetingDetailDelegate$photoView$2() {
    }

    static void onPhotoTap(MeetingDetailDelegate delegate, PhotoViewAttacher controller, ImageView view, float x, float y) {
        ((ViewGroup) delegate.hostActivity().getWindow().getDecorView()).removeView(view);
    }
}
