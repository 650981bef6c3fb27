/*
 * Looks up the one required image view under a color item's root and wraps it. A missing view
 * raises a NullPointerException naming its resource, and a root that is not a FrameLayout fails
 * the cast with a ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for a single color item.
 */
public final class ColorBinding {
  @NonNull
  public final ImageView color;

  public ColorBinding(@NonNull ImageView color) {
    this.color = color;
  }

  @NonNull
  public static ColorBinding bind(@NonNull View rootView) {
    ImageView color = (ImageView) ErrorMessages.findView(R.id.vColor, rootView);
    if (color == null) {
      String missingId = rootView.getResources().getResourceName(R.id.vColor);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // the root must be a FrameLayout
    FrameLayout root = (FrameLayout) rootView;
    return new ColorBinding(color);
  }
}
