// Stand-in for AndroidX data binding's ViewDataBinding: the base of generated bindings (this build generates none).
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
