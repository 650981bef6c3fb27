/*
 * Binds the confirm dialog layout. The cancel, confirm and message views must all be present, and
 * they are checked in that order, but only the message is kept on the binding. Any missing view
 * aborts with a NullPointerException carrying that view's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the confirm dialog with message, cancel and confirm.
 */
public final class ConfirmDialogBinding {
  @NonNull
  public final TextView message;

  public ConfirmDialogBinding(@NonNull TextView message) {
    this.message = message;
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    // id holds the resource being tried at each step, so whichever lookup fails first is the one
    // named. For example, with tvConfirm absent, id is R.id.tvConfirm when control breaks out of
    // this block.
    missingId: {
      id = R.id.tvCancel;
      TextView cancel = (TextView) ErrorMessages.findView(id, rootView);
      if (cancel != null) {
        id = R.id.tvConfirm;
        TextView confirm = (TextView) ErrorMessages.findView(id, rootView);
        if (confirm != null) {
          id = R.id.tvMessage;
          TextView message = (TextView) ErrorMessages.findView(id, rootView);
          if (message != null) {
            // the root must be a LinearLayout
            LinearLayout root = (LinearLayout) rootView;
            return new ConfirmDialogBinding(message);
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
