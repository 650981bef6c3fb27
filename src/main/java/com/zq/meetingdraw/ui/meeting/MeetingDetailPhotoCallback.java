/*
 * Bridges PhotoView tap events to the meeting detail screen. Each tap on the photo is forwarded,
 * with the tapped view and its x and y values, to the static MeetingDetailPhotoTap.onPhotoTap,
 * together with the stored delegate and attacher.
 */
package com.zq.meetingdraw.ui.meeting;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

public final class MeetingDetailPhotoCallback implements OnPhotoTapListener {

    public final MeetingDetailDelegate detailDelegate;
    public final PhotoViewAttacher callback;

    public MeetingDetailPhotoCallback(MeetingDetailDelegate detailDelegate, PhotoViewAttacher callback) {
        this.detailDelegate = detailDelegate;
        this.callback = callback;
    }

    @Override
    public final void onPhotoTap(final ImageView imageView, float x, float y) {
        MeetingDetailPhotoTap.onPhotoTap(detailDelegate, callback, imageView, x, y);
    }

}
