/*
 * Binds the drawing-tools layout. The drawing image and the edit, OCR and share views are all
 * required, but only the image is kept on the binding. A missing view leads to a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the drawing tools layout with edit, OCR and share actions.
 */
public final class DrawToolsBinding {
  @NonNull
  public final ImageView image;

  public DrawToolsBinding(@NonNull ImageView image) {
    this.image = image;
  }

  @NonNull
  public static DrawToolsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivDraw;
      ImageView image = (ImageView) ErrorMessages.findView(id, rootView);
      if (image != null) {
        id = R.id.vEdit;
        LinearLayoutCompat adjustableLength = (LinearLayoutCompat) ErrorMessages.findView(id, rootView);
        // A failed OCR or share lookup has no break of its own. Control leaves these ifs and
        // reaches the break below with id still set to the failed resource, so the reported name
        // is still correct.
        if (adjustableLength != null) {
          id = R.id.vOCR;
          LinearLayout orc = (LinearLayout) ErrorMessages.findView(id, rootView);
          if (orc != null) {
            id = R.id.vShare;
            LinearLayout share = (LinearLayout) ErrorMessages.findView(id, rootView);
            if (share != null) {
              // the root must be a LinearLayout
              LinearLayout root = (LinearLayout) rootView;
              return new DrawToolsBinding(image);
            }
          }
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
