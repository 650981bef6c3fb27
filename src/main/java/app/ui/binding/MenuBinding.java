/*
 * Wraps a menu entry's single required TextView. A missing tvMenu throws a NullPointerException
 * with its resource name, and a root other than a LinearLayout fails the cast after the lookup
 * succeeds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for a single menu entry.
 */
public final class MenuBinding {
  @NonNull
  public final TextView menu;

  public MenuBinding(@NonNull TextView menu) {
    this.menu = menu;
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    TextView menu = (TextView) ErrorMessages.findView(R.id.tvMenu, rootView);
    if (menu == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvMenu);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // the root must be a LinearLayout
    LinearLayout root = (LinearLayout) rootView;
    return new MenuBinding(menu);
  }
}
