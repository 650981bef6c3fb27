// Stand-in for PhotoView's OnPhotoTapListener: told of a tap, at a point given as fractions of the shown photo.
package photo;

import android.widget.ImageView;

public interface PhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
