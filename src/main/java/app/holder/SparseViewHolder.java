/*
 * A RecyclerView view holder that remembers findViewById results from its item view in a
 * SparseArray keyed by view id, so repeated binds reuse the same child views.
 */
package app.holder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SparseViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> view;

    public SparseViewHolder(View view) {
        super(view);
        this.view = new SparseArray<>();
    }

    /**
     * The cast to T is unchecked, so a wrong T fails at the caller.
     */
    public final <T extends View> T findView(int id) {
        SparseArray<View> sparseArray = this.view;
        View view = sparseArray.get(id);
        if (view == null) {
            View viewFindViewById = this.itemView.findViewById(id);
            // A null result is stored too, but SparseArray.get returns null for it, so the search
            // repeats on the next call.
            sparseArray.put(id, viewFindViewById);
            view = viewFindViewById;
        }
        return (T) view;
    }
}
