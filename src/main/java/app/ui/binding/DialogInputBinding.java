/*
 * Binds the input dialog layout, whose root must be a ConstraintLayout. Five children must be
 * present. The three buttons are checked and then dropped, and only the content input and the
 * title are kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class DialogInputBinding {

  public final EditText contentInput;

  public final TextView titleView;

  public DialogInputBinding(EditText contentInput, TextView titleView) {
    this.contentInput = contentInput;
    this.titleView = titleView;
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, id is assigned only on the failure path, just before each break.
    // That is enough for it to be definitely assigned where the message is built.
    int id;
    missingId: {
      // The first missing view in this order is the one reported.
      Button btnCancel = (Button) ErrorMessages.findChildViewById(R.id.btnCancel, rootView);
      if (btnCancel == null) {
        id = R.id.btnCancel;
        break missingId;
      }

      Button btnClose = (Button) ErrorMessages.findChildViewById(R.id.btnClose, rootView);
      if (btnClose == null) {
        id = R.id.btnClose;
        break missingId;
      }

      Button btnConfirm = (Button) ErrorMessages.findChildViewById(R.id.btnConfirm, rootView);
      if (btnConfirm == null) {
        id = R.id.btnConfirm;
        break missingId;
      }

      EditText contentInput = (EditText) ErrorMessages.findChildViewById(R.id.etContent,
          rootView);
      if (contentInput == null) {
        id = R.id.etContent;
        break missingId;
      }

      TextView titleView = (TextView) ErrorMessages.findChildViewById(R.id.tvTitle, rootView);
      if (titleView == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // checks the root view's type
      ConstraintLayout root = (ConstraintLayout) rootView;
      // A root of any other type throws ClassCastException before this line.
      return new DialogInputBinding(contentInput, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
