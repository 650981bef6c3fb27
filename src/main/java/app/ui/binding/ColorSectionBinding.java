/*
 * Binds a layout with one required child, vColor. A missing child throws NullPointerException with
 * its resource name. The root, cast to ConstraintLayout, is kept alongside the child.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class ColorSectionBinding {
  public ColorSectionBinding(ConstraintLayout rootView, View vColor) {
    this.root = rootView;
    this.colorView = vColor;
  }

  @NonNull
  public static ColorSectionBinding bind(@NonNull View rootView) {
    View vColor = ErrorMessages.findChildViewById(R.id.vColor, rootView);
    if (vColor == null) {
      int id = R.id.vColor;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Unlike the other bindings, the root is stored here and not only type-checked.
    return new ColorSectionBinding((ConstraintLayout) rootView, vColor);
  }

  public final ConstraintLayout root;

  public final View colorView;
}
