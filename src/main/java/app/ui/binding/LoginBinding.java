/*
 * Resolves the login layout's views by id in a fixed order and throws NullPointerException with
 * the resource name of the first missing one. It then exposes the kept views under both
 * descriptive names and the names the pages use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

/**
 * Binds the login screen, whose root must be a LinearLayout. Eleven views are required, and five
 * are kept.
 */
public final class LoginBinding {
  /**
   * Takes only the five kept views; the others are looked up in bind just to require them.
   */
  public LoginBinding(Button btnSignIn, CheckBox cbAgreement,
      EditText etPassword, EditText etPhone, TextView tvAgree) {
    this.signInButton = btnSignIn;
    this.agreementCheckBox = cbAgreement;
    this.passwordInput = etPassword;
    this.phoneInput = etPhone;
    this.tvAgree = tvAgree;
    // aliases: the names the pages and their handlers read these views by
    this.etPhone = etPhone;
    this.etPassword = etPassword;
    this.checkAgreement = cbAgreement;
    // agreementCheckBox, checkAgreement and cbProtocol are one CheckBox, so reading any of them
    // gives the same checked state.
    this.cbProtocol = cbAgreement;
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // After a break out of this block, id holds the id whose lookup returned null.
    missingId: {
      id = R.id.btnMobileSignIn;
      // Required but dropped, like btnWxSignIn, tvFindPassword, tvPrivacyAgreement, tvSignUp and
      // tvSignUpAgreement.
      Button btnMobileSignIn = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnMobileSignIn == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      Button btnSignIn = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btnWxSignIn;
      Button btnWxSignIn = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnWxSignIn == null) {
        break missingId;
      }

      id = R.id.cbAgreement;
      CheckBox cbAgreement = (CheckBox) ErrorMessages.findChildViewById(id, rootView);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = (EditText) ErrorMessages.findChildViewById(id, rootView);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = (EditText) ErrorMessages.findChildViewById(id, rootView);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvFindPassword;
      TextView tvFindPassword = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvFindPassword == null) {
        break missingId;
      }

      id = R.id.tvPrivacyAgreement;
      TextView tvPrivacyAgreement = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tvSignUpAgreement;
      TextView tvSignUpAgreement = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvSignUpAgreement == null) {
        break missingId;
      }

      // checks the root view's type
      LinearLayout root = (LinearLayout) rootView;
      // The arguments follow the constructor's order, not the lookup order.
      return new LoginBinding(btnSignIn, cbAgreement, etPassword, etPhone, tvAgree);
    }
    // A failed lookup is reported before the root type is checked, because the cast is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final CheckBox agreementCheckBox;

  public final EditText passwordInput;

  public final EditText phoneInput;

  public final Button signInButton;

  public final TextView tvAgree;

  /* aliases of the fields above */
  public final EditText etPhone;
  public final EditText etPassword;
  public final CheckBox checkAgreement;
  /**
   * Third name for the agreement box.
   */
  public final CheckBox cbProtocol;
}
