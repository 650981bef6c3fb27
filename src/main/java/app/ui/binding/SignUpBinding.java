/*
 * Binds the sign-up form by checking nine required views under a LinearLayout root and keeping
 * seven of them. The phone, code, password, send-code and agreement views are each also published
 * under one or two alias names. bind walks the views in a fixed order and returns only when all
 * are present; the first absent one is named in a NullPointerException. The two agreement links
 * must exist for binding to succeed, but they are not reachable from the result.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the sign-up layout.
 */
public final class SignUpBinding {
  /**
   * Seven fields are kept out of nine required views.
   */
  @NonNull
  public final Button signUpButton;

  @NonNull
  public final CheckBox agreement;

  @NonNull
  public final EditText code;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final TextView tvAgree;

  /**
   * code, password and phone are all EditText, and sendCode and tvAgree are both TextView, so a
   * swapped argument still compiles. The aliases copy whatever lands in each slot, so a swap would
   * mislabel them too.
   */
  public SignUpBinding(@NonNull Button signUpButton, @NonNull CheckBox agreement,
      @NonNull EditText code, @NonNull EditText password, @NonNull EditText phone,
      @NonNull TextView sendCode, @NonNull TextView tvAgree) {
    this.signUpButton = signUpButton;
    this.agreement = agreement;
    this.code = code;
    this.password = password;
    this.phone = phone;
    this.sendCode = sendCode;
    this.tvAgree = tvAgree;
    // aliases: the names the pages and their handlers read these views by
    this.etPhone = phone;
    this.phoneInput = phone;
    this.etCode = code;
    this.etPassword = password;
    this.tvSendCode = sendCode;
    // checkAgreement and checkBox are both the same agreement CheckBox, so reading either gives
    // the same checked state.
    this.checkAgreement = agreement;
    this.checkBox = agreement;
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnSignUp, cbAgreement, etCode, etPassword, etPhone, tvAgree,
    // tvPrivacyAgreement, tvSendCode, tvSignUpAgreement. For example, with only tvSendCode
    // missing, every lookup before it succeeds, tvSignUpAgreement is never tried, and the message
    // names tvSendCode.
    missingId: {
      id = R.id.btnSignUp;
      Button signUpButton = (Button) ErrorMessages.findView(id, rootView);
      if (signUpButton != null) {
        id = R.id.cbAgreement;
        CheckBox agreement = (CheckBox) ErrorMessages.findView(id, rootView);
        if (agreement != null) {
          id = R.id.etCode;
          EditText code = (EditText) ErrorMessages.findView(id, rootView);
          if (code != null) {
            id = R.id.etPassword;
            EditText password = (EditText) ErrorMessages.findView(id, rootView);
            if (password != null) {
              id = R.id.etPhone;
              EditText phone = (EditText) ErrorMessages.findView(id, rootView);
              if (phone != null) {
                // tvPrivacyAgreement and tvSignUpAgreement are checked only for presence; a
                // missing one still aborts binding.
                id = R.id.tvAgree;
                TextView agree = (TextView) ErrorMessages.findView(id, rootView);
                if (agree != null) {
                  id = R.id.tvPrivacyAgreement;
                  TextView privacyAgreement = (TextView) ErrorMessages.findView(id, rootView);
                  if (privacyAgreement != null) {
                    id = R.id.tvSendCode;
                    TextView sendCode = (TextView) ErrorMessages.findView(id, rootView);
                    if (sendCode != null) {
                      id = R.id.tvSignUpAgreement;
                      TextView signUpAgreement = (TextView) ErrorMessages.findView(id, rootView);
                      if (signUpAgreement != null) {
                        // the root must be a LinearLayout
                        LinearLayout root = (LinearLayout) rootView;
                        // The view found under tvAgree becomes the tvAgree field; the two
                        // agreement-link views found above are dropped here.
                        return new SignUpBinding(signUpButton, agreement, code, password, phone, sendCode, agree);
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
  public final EditText etPhone;
  public final EditText phoneInput;
  public final EditText etCode;
  public final EditText etPassword;
  public final TextView tvSendCode;
  public final CheckBox checkAgreement;
  public final CheckBox checkBox;
}
