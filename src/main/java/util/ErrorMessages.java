package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookup for the view bindings (as AndroidX ViewBindings does): views are searched among the
 * root's descendants, never the root itself.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    /** The first descendant of rootView with this id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    public static <T extends View> T findView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }
}
