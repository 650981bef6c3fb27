/*
 * Binds a picture item from its picture image and a snapshot view, and keeps both. ivPic is
 * checked before vSnapshot, and id follows the lookup, so the first missing view is named in the
 * NullPointerException. Only then is the root required to be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for a picture item with a snapshot view.
 */
public final class SnapshotBinding {
  @NonNull
  public final ImageView pic;

  @NonNull
  public final View snapshot;

  public SnapshotBinding(@NonNull ImageView pic, @NonNull View snapshot) {
    this.pic = pic;
    this.snapshot = snapshot;
  }

  @NonNull
  public static SnapshotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPic;
      ImageView pic = (ImageView) ErrorMessages.findView(id, rootView);
      if (pic != null) {
        id = R.id.vSnapshot;
        // snapshot is kept as a plain View, so any view type under vSnapshot is accepted.
        View snapshot = ErrorMessages.findView(id, rootView);
        if (snapshot != null) {
          // the root must be a ConstraintLayout
          ConstraintLayout root = (ConstraintLayout) rootView;
          return new SnapshotBinding(pic, snapshot);
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
