// Stand-in for PhotoView's OnPhotoTapListener: told of a tap, at a point given as fractions of the shown photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
