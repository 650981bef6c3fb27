/*
 * Binds a two-step layout by finding the step1 and step2 containers. It builds a nested phone-code
 * binding from the first and a new-password binding from the second. The two nested bindings are
 * kept and also exposed under several alias names that refer to the same objects. A missing
 * container throws a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the two-step layout: phone verification, then the new password.
 */
public final class StepsBinding {
  @NonNull
  public final PhoneCodeBinding stepOne;

  @NonNull
  public final ResetPasswordBinding stepTwo;

  public StepsBinding(@NonNull PhoneCodeBinding stepOne, @NonNull ResetPasswordBinding stepTwo) {
    this.stepOne = stepOne;
    this.stepTwo = stepTwo;
    // aliases: the names the pages and their handlers read these views by
    this.step1 = stepOne;
    this.phoneLayout = stepOne;
    this.verifyLayout = stepOne;
    this.accountGroup = stepOne;
    this.resetLayout = stepTwo;
    this.passwordGroup = stepTwo;
  }

  @NonNull
  public static StepsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.step1;
      View stepOne = ErrorMessages.findView(id, rootView);
      if (stepOne != null) {
        // The nested bind runs before step2 is looked up. A view missing inside step1 therefore
        // throws from PhoneCodeBinding.bind with that inner view's name, and step2 is never
        // checked. The nested bind also requires the step1 view to be a LinearLayout.
        PhoneCodeBinding binding_stepOne = PhoneCodeBinding.bind(stepOne);
        id = R.id.step2;
        View stepTwo = ErrorMessages.findView(id, rootView);
        if (stepTwo != null) {
          ResetPasswordBinding binding_stepTwo = ResetPasswordBinding.bind(stepTwo);
          // the root must be a LinearLayout
          LinearLayout root = (LinearLayout) rootView;
          return new StepsBinding(binding_stepOne, binding_stepTwo);
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /* aliases of the fields above */
  public final PhoneCodeBinding step1;
  public final PhoneCodeBinding phoneLayout;
  public final PhoneCodeBinding verifyLayout;
  public final PhoneCodeBinding accountGroup;
  public final ResetPasswordBinding resetLayout;
  public final ResetPasswordBinding passwordGroup;
}
