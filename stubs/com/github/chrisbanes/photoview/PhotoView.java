// Stand-in for chrisbanes PhotoView: an ImageView that zooms by pinch and double tap and reports taps.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    /**
     * A new picture (an image loader sets one) is shown whole again.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Only this setter refits the picture here; the library's PhotoView also refits after
        // setImageResource and setImageURI.
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }
}
