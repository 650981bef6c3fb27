/*
 * Adapts a DataSource to the LoadCallback a PagedLoader calls, forwarding each onLoad(page,
 * pageSize) unchanged to source.onPageLoad.
 */
package app.ui.listener;

import paging.DataSource;
import paging.LoadCallback;

public final class LoadCallbackAdapter extends LoadCallback {
    public final DataSource source;

    public LoadCallbackAdapter(DataSource source) {
        this.source = source;
    }

    @Override
    public void onLoad(int page, int pageSize) {
        source.onPageLoad(page, pageSize);
    }
}
