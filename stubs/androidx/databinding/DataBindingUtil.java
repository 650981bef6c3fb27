// Stand-in for AndroidX data binding's DataBindingUtil: inflates the layout; no binding classes exist, so the binding is null.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    /**
     * Like the library for a layout without a generated binding: the views are inflated (and
     * attached when asked) and the result is null.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        inflater.inflate(layoutId, parent, attachToParent);
        return null;
    }
}
