package app.ui;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewHolderBase {
    public final LayoutInflater inflater;
    public final ViewSwapper swapper;
    /** The same swapper, under the name the pages use. */
    public final ViewSwapper stateContainer;

    /**
     * The swapper records the view's parent and index at construction, so the view must already be
     * attached or under the content root.
     */
    public ViewHolderBase(View view) {
        swapper = new ViewSwapper(view);
        stateContainer = swapper;
        inflater = LayoutInflater.from(view.getContext());
        view.getContext();
    }

    /** Shows the page's content again in place of a loading or error view. */
    public void switchView() {
        swapper.swapView(swapper.target);
    }
}
