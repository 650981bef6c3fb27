/*
 * Binds the phone-number and code step. The next button, code field, phone field and send-code
 * text must all exist, and the last three are kept along with the root itself. Each kept view is
 * also exposed under one or two alias names, all pointing at the same objects. A missing view ends
 * binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the phone number and verification code step.
 */
public final class PhoneCodeBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText code;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView sendCode;

  /**
   * code and phone are both EditText, so swapping them compiles but carries the swap into every
   * alias too; bind passes code first.
   */
  public PhoneCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText code,
      @NonNull EditText phone, @NonNull TextView sendCode) {
    this.rootView = rootView;
    this.code = code;
    this.phone = phone;
    this.sendCode = sendCode;
    // aliases: the names the pages and their handlers read these views by
    this.content = rootView;
    this.container = rootView;
    this.etPhone = phone;
    this.phoneInput = phone;
    this.etCode = code;
    this.codeInput = code;
    this.tvSendCode = sendCode;
  }

  @NonNull
  public static PhoneCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNext;
      // nextButton is required to exist but is not stored.
      Button nextButton = (Button) ErrorMessages.findView(id, rootView);
      if (nextButton != null) {
        id = R.id.etCode;
        EditText code = (EditText) ErrorMessages.findView(id, rootView);
        if (code != null) {
          id = R.id.etPhone;
          EditText phone = (EditText) ErrorMessages.findView(id, rootView);
          if (phone != null) {
            id = R.id.tvSendCode;
            TextView sendCode = (TextView) ErrorMessages.findView(id, rootView);
            if (sendCode != null) {
              // The root is cast here rather than checked first, so a root that is not a
              // LinearLayout fails with a ClassCastException only after all four views are found.
              return new PhoneCodeBinding((LinearLayout) rootView, code, phone, sendCode);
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

  /* aliases of the fields above */
  public final LinearLayout content;
  public final LinearLayout container;
  public final EditText etPhone;
  public final EditText phoneInput;
  public final EditText etCode;
  public final EditText codeInput;
  public final TextView tvSendCode;
}
