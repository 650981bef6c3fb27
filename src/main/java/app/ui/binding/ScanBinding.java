/*
 * Binds the scan screen, whose root must be a ConstraintLayout. Four children must be found by id,
 * and the first missing one is named in a NullPointerException. Only the auto-connecting text and
 * the scan layout are kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class ScanBinding {
  public ScanBinding(TextView autoConnectingText, LinearLayout scanLayout) {
    this.autoConnectingText = autoConnectingText;
    this.scanLayout = scanLayout;
  }

  @NonNull
  public static ScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDraw;
      // Required but not kept, as is vTop below.
      Button btnDraw = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnDraw == null) {
        break missingId;
      }

      id = R.id.tvAutoConnecting;
      TextView autoConnectingText = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (autoConnectingText == null) {
        break missingId;
      }

      id = R.id.vScan;
      LinearLayout scanLayout = (LinearLayout) ErrorMessages.findChildViewById(id, rootView);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.vTop;
      // A plain View with no cast, so any view type with this id passes.
      View vTop = ErrorMessages.findChildViewById(id, rootView);
      if (vTop == null) {
        break missingId;
      }

      // checks the root view's type
      ConstraintLayout root = (ConstraintLayout) rootView;
      // Reached only when all four lookups succeed and the root cast passes.
      return new ScanBinding(autoConnectingText, scanLayout);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final TextView autoConnectingText;

  public final LinearLayout scanLayout;
}
