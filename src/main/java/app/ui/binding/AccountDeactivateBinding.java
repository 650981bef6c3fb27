/*
 * Binds the account-deactivation layout. bind looks up the deactivate button and the web view
 * under the given root, and stops with a NullPointerException naming the resource of whichever
 * view is missing.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class AccountDeactivateBinding {
  public AccountDeactivateBinding(WebView webView) {
    this.webView = webView;
  }

  @NonNull
  public static AccountDeactivateBinding bind(@NonNull View rootView) {
    // The button is only checked for presence and is not stored in the binding.
    Button btnDeactivate = (Button) ErrorMessages.findChildViewById(R.id.btnDeactivate, rootView);
    if (btnDeactivate == null) {
      int id = R.id.btnDeactivate;
      // getResourceName gives the full package:type/entry name of the id for the error message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    WebView webView = (WebView) ErrorMessages.findChildViewById(R.id.webView, rootView);
    if (webView == null) {
      int id = R.id.webView;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // checks the root view's type
    LinearLayout root = (LinearLayout) rootView;
    return new AccountDeactivateBinding(webView);
  }

  public final WebView webView;
}
