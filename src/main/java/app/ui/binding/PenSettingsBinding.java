/*
 * Binds the pen settings panel by finding the alpha slider, the preview and the size slider views,
 * and keeps all three. Lookups go in that order with id recording the current one, so a
 * NullPointerException names the first absent view. The root is then required to be a
 * LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.draw.board.pen.size.widget.PenAlphaProgressView;
import com.zq.meetingdraw.ui.draw.board.pen.size.widget.PenPreviewView;
import com.zq.meetingdraw.ui.draw.board.pen.size.widget.PenSizeProgressView;

/**
 * View binding for the pen alpha, preview and size settings.
 */
public final class PenSettingsBinding {
  @NonNull
  public final PenAlphaProgressView alphaProgress;

  @NonNull
  public final PenPreviewView preview;

  @NonNull
  public final PenSizeProgressView sizeProgress;

  /**
   * Each parameter has a distinct type, so the arguments cannot be swapped silently. The
   * constructor itself does no lookup and no null check.
   */
  public PenSettingsBinding(@NonNull PenAlphaProgressView alphaProgress,
      @NonNull PenPreviewView preview, @NonNull PenSizeProgressView sizeProgress) {
    this.alphaProgress = alphaProgress;
    this.preview = preview;
    this.sizeProgress = sizeProgress;
  }

  @NonNull
  public static PenSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.penAlphaProgressView;
      // This cast fails with a ClassCastException, not a missing-view error, if the view under
      // this id has another type.
      PenAlphaProgressView alphaProgress = (PenAlphaProgressView) ErrorMessages.findView(id, rootView);
      if (alphaProgress != null) {
        id = R.id.penPreviewView;
        PenPreviewView preview = (PenPreviewView) ErrorMessages.findView(id, rootView);
        if (preview != null) {
          id = R.id.penSizeProgressView;
          PenSizeProgressView sizeProgress = (PenSizeProgressView) ErrorMessages.findView(id, rootView);
          if (sizeProgress != null) {
            // the root must be a LinearLayout
            LinearLayout root = (LinearLayout) rootView;
            return new PenSettingsBinding(alphaProgress, preview, sizeProgress);
          }
          break missingId;
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
