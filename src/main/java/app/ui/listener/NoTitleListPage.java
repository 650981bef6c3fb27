/*
 * A ListPage whose createTitleBar supplies null instead of a title bar view.
 */
package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;

public abstract class NoTitleListPage extends ListPage {
    @Override
    public final View createTitleBar(ViewGroup parent) {
        return null;
    }
}
