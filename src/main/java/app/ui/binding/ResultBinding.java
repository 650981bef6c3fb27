/*
 * Binds the result screen. The editable result text, copy-all text, back view, left container and
 * title bar must all be found, and the result field and title bar are kept. resultText is a second
 * name for the same result field. Binding fails with a NullPointerException naming the first
 * missing view, or with a ClassCastException for a root that is not a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the result layout with an editable text and a title bar.
 */
public final class ResultBinding {
  @NonNull
  public final EditText result;

  @NonNull
  public final ConstraintLayout titleBar;

  public ResultBinding(@NonNull EditText result, @NonNull ConstraintLayout titleBar) {
    this.result = result;
    this.titleBar = titleBar;
    this.resultText = result;
  }

  @NonNull
  public static ResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etResult;
      EditText result = (EditText) ErrorMessages.findView(id, rootView);
      if (result != null) {
        id = R.id.tvCopyAll;
        TextView copyAll = (TextView) ErrorMessages.findView(id, rootView);
        if (copyAll != null) {
          id = R.id.vBack;
          // back is fetched as a plain View, so any view type under vBack passes. The other
          // lookups cast, and they fail with a ClassCastException on a type mismatch.
          View back = ErrorMessages.findView(id, rootView);
          if (back != null) {
            id = R.id.v_left;
            LinearLayout left = (LinearLayout) ErrorMessages.findView(id, rootView);
            if (left != null) {
              id = R.id.vTitle;
              // The vTitle view must be a ConstraintLayout for this cast to succeed.
              ConstraintLayout titleBar = (ConstraintLayout) ErrorMessages.findView(id, rootView);
              if (titleBar != null) {
                // the root must be a LinearLayout
                LinearLayout root = (LinearLayout) rootView;
                return new ResultBinding(result, titleBar);
              }
              break missingId;
            }
            break missingId;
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

  /** result, under the name the copy click reads it by. */
  public final EditText resultText;
}
