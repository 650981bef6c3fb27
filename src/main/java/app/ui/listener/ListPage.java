/*
 * Drives a paged list behind a pull-to-refresh layout. bind joins a DataAdapter,
 * SmartRefreshLayout and DataSource into a PagedLoader and a single PageRefreshListener, so
 * refresh and load-more gestures request pages and the results come back through onLoadSuccess or
 * onLoadFailed. Both of those switch the swapper to the content view, update the adapter and
 * refresh layout, and end with loader.finishLoad. First-page detection reads loader.state.page, so
 * bind must run before any result arrives. The remaining public methods are aliases.
 */
package app.ui.listener;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zq.meetingdraw.base.api.PageResponse;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.DataAdapter;
import app.ui.page.PageView;
import paging.DataSource;
import paging.PagedLoader;
import app.ui.ViewSwapper;
import app.ui.common.BaseDelegate;

public abstract class ListPage extends BaseDelegate {
    public DataAdapter adapter;
    public PagedLoader loader;
    public SmartRefreshLayout refreshLayout;

    public final PagedLoader bind(DataAdapter adapter, SmartRefreshLayout refreshLayout, DataSource loader) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;

        // The DataSource is wrapped so that the PagedLoader's onLoad(page, pageSize) requests
        // reach source.onPageLoad.
        this.loader = new PagedLoader<>(adapter, new LoadCallbackAdapter(loader));

        // The same listener handles refresh and load-more.
        PageRefreshListener listener = new PageRefreshListener(this, loader);
        refreshLayout.setOnRefreshLoadMoreListener(listener);
        return this.loader;
    }

    private boolean isInit() {
        // Page 1 or lower counts as the first page, whose result replaces the list instead of
        // being appended to it.
        return this.loader.state.page <= 1;
    }

    public final void onLoadSuccess(PageResponse response) {
        if (holder != null) {
            ViewSwapper swapper = holder.swapper;
            View current = swapper.currentView;
            View content = swapper.contentView;
            if (current != content) {
                swapper.showView(content);
            }
        }

        List<?> rows = response != null ? response.getList() : null;
        boolean needLoadData = rows != null && rows.size() > 0;
        // A null list or one shorter than 10 rows is taken as the last page. For example, 7 rows
        // set no-more-data, while exactly 10 leave load-more enabled.
        boolean noMore = rows == null || rows.size() < 10;
        if (this.isInit()) {
            // On the first page the rows replace the adapter data even when the list is empty or
            // null.
            adapter.setData(rows);
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(noMore);
        } else {
            if (needLoadData) {
                adapter.addData(rows);
                adapter.notifyDataSetChanged();
            }

            refreshLayout.finishLoadMore(0, true, noMore);
        }

        // finishLoad is told whether any rows arrived, so an empty later page reports that it
        // yielded nothing.
        loader.finishLoad(needLoadData);
    }

    public final void onLoadFailed(String msg) {
        if (holder != null) {
            ViewSwapper swapper = holder.swapper;
            View current = swapper.currentView;
            View content = swapper.contentView;
            if (current != content) {
                swapper.showView(content);
            }
        }

        if (this.isInit()) {
            refreshLayout.finishRefresh(false);
            // The error view appears only when the list is empty; otherwise the rows already shown
            // stay visible.
            if (adapter.getItemCount() == 0) {
                showErrorView(msg, new SegmentClickListener(0, this, null));
            }
        } else {
            showMessage(msg);
            System.currentTimeMillis();
            // A failed load-more keeps no-more-data false, so the user can pull to load more
            // again.
            refreshLayout.finishLoadMore(0, false, false);
        }

        loader.finishLoad(false);
    }

    @Override
    public final PageView createPageView(View titleBar) {
        return new PageView(getActivity(), titleBar);
    }

    /* the other names the note list calls bind / onLoadSuccess by */
    public final PagedLoader createPageWrapper(DataAdapter adapter, SmartRefreshLayout refreshLayout, DataSource loader) {
        return bind(adapter, refreshLayout, loader);
    }

    public final void bindPage(PageResponse response) {
        onLoadSuccess(response);
    }
    /* bind, onLoadSuccess and onLoadFailed, under the names the tablet list uses */
    public final PagedLoader bindPageLoader(DataAdapter adapter, SmartRefreshLayout refreshLayout, DataSource loader) {
        return bind(adapter, refreshLayout, loader);
    }

    public final void showPage(PageResponse response) {
        onLoadSuccess(response);
    }

    public final void showLoadError(String msg) {
        onLoadFailed(msg);
    }

    public final void onPageLoaded(PageResponse response) {
        onLoadSuccess(response);
    }

    public final void onPageFailed(String msg) {
        onLoadFailed(msg);
    }
}
