/*
 * Swaps another view into the slot a target view holds in its parent, and back again. The
 * constructor records target's layout params, parent and child index. swapView reuses them either
 * to hide target and insert the given view at that index, or to show target again and remove
 * whatever sits in its slot. show and showView both just call swapView.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

public final class ViewSwapper {
    public final View target;
    /** target, under the name the list pages use. */
    public final View contentView;
    public ViewGroup.LayoutParams layoutParams;
    public View currentView;
    public ViewGroup parent;
    public int index;

    public ViewSwapper(View target) {
        this.target = target;
        this.contentView = target;
        saveOriginalPosition();
    }

    public void saveOriginalPosition() {
        /* Save layout params. */
        layoutParams = target.getLayoutParams();

        /* Save original position. */
        final View v = target;
        // With no parent, falls back to the window's content frame; if target is not among its
        // children, index keeps its previous value, which is 0 at first.
        parent = (ViewGroup) (v.getParent() != null ? v.getParent() : v.getRootView().findViewById(android.R.id.content));
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            if (v == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
    }

    public void swapView(View view) {
        this.currentView = view;
        if (parent == null) {
            saveOriginalPosition();
        }

        /* Swap the target and current view. */
        final View v = target;
        if (view != v) {
            final ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            v.setVisibility(View.GONE);
            // Inserting a view at index pushes target to index + 1, so anything other than target
            // at index is an earlier inserted view that is removed first. This keeps only one
            // swapped-in view in the slot.
            if (parent.getChildAt(index) != v) {
                parent.removeViewAt(index);
            }
            parent.addView(view, index, layoutParams);
        } else {
            v.setVisibility(View.VISIBLE);
            if (parent.getChildAt(index) != v) {
                parent.removeViewAt(index);
            }
        }
    }

    public void show(View view) {
        swapView(view);
    }

    public void showView(View view) {
        swapView(view);
    }
}
