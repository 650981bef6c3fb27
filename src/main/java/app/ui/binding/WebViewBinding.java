/*
 * Finds the single required WebView by id and throws NullPointerException with the id's resource
 * name when it is absent. Only then does it check the root type by cast, so a missing web view is
 * reported first.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the web view layout.
 */
public final class WebViewBinding {
  @NonNull
  public final WebView webView;

  public WebViewBinding(@NonNull WebView webView) {
    this.webView = webView;
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    WebView webView = (WebView) ErrorMessages.findView(R.id.webView, rootView);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.webView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // the root must be a LinearLayout
    LinearLayout root = (LinearLayout) rootView;
    return new WebViewBinding(webView);
  }
}
