/*
 * Binds the bind-phone layout. bind looks up four required children by id in a fixed order and
 * stops at the first missing one, throwing NullPointerException with that id's resource name. Once
 * all are found, the root is cast to LinearLayout and three views are kept, each of two of them
 * also under an alias.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class BindPhoneBinding {
  public BindPhoneBinding(EditText codeInput, EditText phoneInput,
      TextView sendCodeText) {
    this.codeInput = codeInput;
    this.phoneInput = phoneInput;
    this.sendCodeText = sendCodeText;
    // aliases: the names the pages and their handlers read these views by
    this.etPhone = phoneInput;
    this.tvSendCode = sendCodeText;
  }

  @NonNull
  public static BindPhoneBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnBindPhone;
      // The button must be present for binding to succeed, but it is not stored.
      Button btnBindPhone = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnBindPhone == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = (EditText) ErrorMessages.findChildViewById(id, rootView);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = (EditText) ErrorMessages.findChildViewById(id, rootView);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tvSendCode;
      TextView tvSendCode = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvSendCode == null) {
        break missingId;
      }

      // checks the root view's type
      LinearLayout root = (LinearLayout) rootView;
      return new BindPhoneBinding(etCode, etPhone, tvSendCode);
    }
    // A missing view is reported before the root type is checked, because the cast only runs once
    // all four views are found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final EditText codeInput;

  public final EditText phoneInput;

  public final TextView sendCodeText;

  /* aliases of the fields above */
  public final EditText etPhone;
  public final TextView tvSendCode;
}
