/*
 * Handles the refresh layout's pull-down and load-more gestures for a ListPage; ListPage.bind
 * creates one instance per bind.
 */
package app.ui.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import paging.DataSource;
import paging.Refreshable;

public final class PageRefreshListener implements OnRefreshLoadMoreListener {
    public final ListPage page;
    public final DataSource loader;

    public PageRefreshListener(ListPage page, DataSource loader) {
        this.page = page;
        this.loader = loader;
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A DataSource that implements Refreshable handles refresh itself. Any other source falls
        // back to the page's PagedLoader, reloaded with the true flag.
        if (loader instanceof Refreshable) {
            ((Refreshable) loader).refresh();
        } else {
            page.loader.reload(true);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more always goes through the page's PagedLoader, whatever the DataSource type.
        page.loader.loadMore();
    }
}
