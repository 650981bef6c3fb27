package app.ui.listener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import j5.f_2;
import paging.DataSource;
import paging.Refreshable;

/**
 * Pull-to-refresh handler for list pages.
 */
public final class PageRefreshListener implements f_2 {
    public final ListPage page;
    public final DataSource loader;

    public PageRefreshListener(TitleBarListPage page, DataSource loader) {
        this.page = page;
        this.loader = loader;
    }

    @Override
    public final void d(SmartRefreshLayout refreshLayout) {
        // A Refreshable source refreshes itself; otherwise the page's PagedLoader reloads from the
        // start.
        if (loader instanceof Refreshable) {
            ((Refreshable) loader).refresh();
        } else {
            page.loader.reload(true);
        }
    }
}
