package com.zq.meetingdraw.ui.meeting;

import android.widget.ImageView;

import photo.PhotoController;
import photo.PhotoTapListener;

public final class MeetingDetailPhotoCallback implements PhotoTapListener {

    public final MeetingDetailDelegate detailDelegate;
    public final PhotoController callback;

    public MeetingDetailPhotoCallback(MeetingDetailDelegate detailDelegate, PhotoController callback) {
        this.detailDelegate = detailDelegate;
        this.callback = callback;
    }

    @Override
    public final void onPhotoTap(final ImageView imageView, float x, float y) {
        // Tap handling lives in a static helper so this listener holds only the delegate and
        // controller it was built with.
        MeetingDetailDelegate$photoView$2.onPhotoTap(detailDelegate, callback, imageView, x, y);
    }

}
