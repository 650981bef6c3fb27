/*
 * Binds a dialog layout that has cancel, close and confirm buttons, a rocket image, a top view,
 * and message and title texts. bind checks all seven ids in order and throws a
 * NullPointerException naming the first one not found. Only the cancel and close buttons are kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class RocketDialogBinding {
  public final Button btnCancel;

  public final Button btnClose;

  /**
   * Stores the two buttons; none of the other five views that bind checks has a field here.
   */
  public RocketDialogBinding(Button btnCancel, Button btnClose) {
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
  }

  public static RocketDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ErrorMessages.findView(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ErrorMessages.findView(id, rootView);
      if (btnClose == null) {
        break missingId;
      }

      // btnConfirm, ivRocket, tvMessage and tvTitle must exist for bind to succeed, although no
      // field holds them.
      id = R.id.btnConfirm;
      Button btnConfirm = ErrorMessages.findView(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivRocket;
      ImageView ivRocket = ErrorMessages.findView(id, rootView);
      if (ivRocket == null) {
        break missingId;
      }

      id = R.id.ivTop;
      // ivTop is typed as a plain View, so a view of any class with this id passes.
      View ivTop = ErrorMessages.findView(id, rootView);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ErrorMessages.findView(id, rootView);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ErrorMessages.findView(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new RocketDialogBinding(btnCancel, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
