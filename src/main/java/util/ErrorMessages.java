package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookups for the binding classes in app.ui.binding: a view with the given id among the
 * root's descendants (the root itself is not matched), or null.
 */
public final class ErrorMessages {
  private ErrorMessages() {}

  public static <T extends View> T findChildViewById(int id, View rootView) {
    // A plain View has no descendants, so nothing matches.
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      // findViewById also checks the child itself, so direct children match; only the root is
      // skipped.
      T view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }

  public static <T extends View> T findView(int id, View rootView) {
    return findChildViewById(id, rootView);
  }
}
