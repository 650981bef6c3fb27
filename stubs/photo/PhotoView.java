// Stand-in for chrisbanes PhotoView: an ImageView that zooms by pinch and double tap and reports taps.
package photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoController controller;

    public PhotoView(Context context) {
        super(context);
        controller = new PhotoController(this);
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        controller.setOnPhotoTapListener(listener);
    }

    /**
     * A new picture (an image loader sets one) is shown whole again.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (controller != null) {
            controller.update();
        }
    }
}
