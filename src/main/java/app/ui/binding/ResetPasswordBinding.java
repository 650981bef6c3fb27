/*
 * Binds the new-password step. The reset button and both password fields must exist, and the
 * fields plus the LinearLayout root are kept, each also under alias names that point to the same
 * objects. A missing view throws a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the new password step.
 */
public final class ResetPasswordBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final EditText newPassword;

  /**
   * Both password parameters are EditText, so a swapped call still compiles and would point
   * passwordInput at the confirm field; bind passes confirmPassword first.
   */
  public ResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText confirmPassword,
      @NonNull EditText newPassword) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    // aliases: the names the pages and their handlers read these views by
    this.content = rootView;
    this.container = rootView;
    this.passwordInput = newPassword;
    this.confirmInput = confirmPassword;
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnResetPassword;
      Button resetPasswordButton = (Button) ErrorMessages.findView(id, rootView);
      if (resetPasswordButton != null) {
        id = R.id.etConfirmPassword;
        EditText confirmPassword = (EditText) ErrorMessages.findView(id, rootView);
        if (confirmPassword != null) {
          id = R.id.etNewPassword;
          EditText newPassword = (EditText) ErrorMessages.findView(id, rootView);
          if (newPassword != null) {
            // The root cast happens only after all three views are found; a root of another type
            // then fails with a ClassCastException.
            return new ResetPasswordBinding((LinearLayout) rootView, confirmPassword, newPassword);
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

  /* aliases of the fields above */
  public final LinearLayout content;
  public final LinearLayout container;
  public final EditText passwordInput;
  public final EditText confirmInput;
}
