package app.ui.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zq.meetingdraw.base.api.PageResponse;

import java.util.List;

import app.ui.ViewSwapper;
import app.ui.common.BaseDelegate;
import app.ui.page.PageView;
import library.common.framework.ui.adapter.recyclerview.DataAdapter;
import paging.DataSource;
import paging.PagedLoader;

/**
 * Base for delegates that show a paged list with pull-to-refresh and load-more.
 */
public abstract class ListPage extends BaseDelegate {
    private DataAdapter adapter;
    public PagedLoader loader;
    private SmartRefreshLayout refreshLayout;

    /**
     * Must be called before any load result arrives, since the result handlers use adapter,
     * refreshLayout and loader. adapter is a RecyclerView.Adapter that is a DataAdapter.
     */
    public final PagedLoader bindPageLoader(DataAdapter adapter, SmartRefreshLayout refreshLayout, DataSource source) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;

        this.loader = new PagedLoader(new LoadCallbackAdapter(source));
        refreshLayout.setOnRefreshLoadMoreListener(new PageRefreshListener(this, source));
        return this.loader;
    }

    /**
     * Page 1 or lower counts as the first load, so the result replaces the list rather than
     * appending.
     */
    private boolean isInit() {
        return this.loader.getState().getPage() <= 1;
    }

    /**
     * Switches back to the content view if another view (loading or error) is showing.
     */
    private void showContent() {
        PageView holder = getPageView();
        if (holder != null) {
            ViewSwapper swapper = holder.swapper;
            View current = swapper.currentView;
            View content = swapper.target;
            if (current != content) {
                swapper.swapView(content);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void onLoadSuccess(PageResponse response) {
        showContent();

        List<?> rows = response != null ? response.getList() : null;
        boolean needLoadData = rows != null && rows.size() > 0;
        // Fewer rows than the page size, or none, means no further pages. For example, 7 rows sets
        // noMore and 10 rows does not.
        boolean noMore = rows == null || rows.size() < loader.getPageSize();
        if (this.isInit()) {
            adapter.setData(rows);
            ((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(noMore);
        } else {
            // An empty later page adds nothing, but the footer still finishes and shows noMore.
            if (needLoadData) {
                adapter.appendData(rows);
                ((RecyclerView.Adapter<?>) adapter).notifyDataSetChanged();
            }

            refreshLayout.finishLoadMore(0, true, noMore);
        }

        // Passes whether rows arrived, so an empty page counts as no data.
        loader.finishLoad(needLoadData, noMore);
    }

    /**
     * The error view appears only when a first load fails and the list is empty. Later failures
     * show a message and keep the rows.
     */
    public final void onLoadFailed(String msg) {
        showContent();

        if (this.isInit()) {
            refreshLayout.finishRefresh(false);
            if (((RecyclerView.Adapter<?>) adapter).getItemCount() == 0) {
                showError(msg, new ErrorViewAction(this));
            }
        } else {
            showToast(msg);
            refreshLayout.finishLoadMore(0, false, false);
        }

        loader.finishLoad(false, false);
    }

    @Override
    public final PageView createPageView(View content) {
        return new PageView(getActivity(), content);
    }
}
