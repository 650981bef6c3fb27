/*
 * Binds a picture item by finding its picture and selection-marker image views, and keeps both.
 * Lookups go ivPic then ivSelect, with id tracking the current one, so the first absent view is
 * named in the NullPointerException. The ConstraintLayout root cast runs only after both views are
 * found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for a picture item with a selection marker.
 */
public final class ImagePairBinding {
  @NonNull
  public final ImageView pic;

  @NonNull
  public final ImageView select;

  /**
   * pic and select share a type, so swapping the arguments still compiles; bind passes them in
   * this order.
   */
  public ImagePairBinding(@NonNull ImageView pic, @NonNull ImageView select) {
    this.pic = pic;
    this.select = select;
  }

  @NonNull
  public static ImagePairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPic;
      ImageView pic = (ImageView) ErrorMessages.findView(id, rootView);
      if (pic != null) {
        id = R.id.ivSelect;
        ImageView select = (ImageView) ErrorMessages.findView(id, rootView);
        if (select != null) {
          // the root must be a ConstraintLayout
          ConstraintLayout root = (ConstraintLayout) rootView;
          return new ImagePairBinding(pic, select);
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
